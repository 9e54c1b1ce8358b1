/*
 * Shows a no-title dialog with a comment field and a send button, sized to most of the screen
 * width. The button first checks for a Wi-Fi or mobile connection and shows a Snackbar when there
 * is none. Otherwise it validates the comment. Validation marks an empty comment on its
 * TextInputLayout and moves focus to the field. newInstance stores a product id in the arguments.
 */
package ir.soldenix.fragment;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.soldenix.R;
import ir.soldenix.utils.NetworkUtil;

public class DialogFragmentSendMessage extends DialogFragment {
    private ProgressBar progressBar;
    private int ratingValue = 0;
    private TextInputLayout tilComment;
    private TextView inputComment;

    public DialogFragmentSendMessage() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Address_Add);
    }

    public static DialogFragmentSendMessage newInstance(int productId) {
        DialogFragmentSendMessage frag = new DialogFragmentSendMessage();
        Bundle args = new Bundle();
        args.putInt("productId", productId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container without attachToRoot uses inflate's default, which attaches the
        // view whenever the container is not null.
        View view = inflater.inflate(R.layout.activity_dialog_fragment_send_message, container);
        progressBar = view.findViewById(R.id.progressBar);

        inputComment = view.findViewById(R.id.input_comment);
        tilComment = view.findViewById(R.id.til_comment);
        final Button fabAdd = view.findViewById(R.id.btnSendSms);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int statusNet = NetworkUtil.getConnectivityStatus(getContext());
                if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
                    validateRegisterForm();
                } else {
                    Snackbar.make(view, R.string.no_internet_connection, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the window gets any content, so it is
        // done as the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        int width = size.x;

        // Same sizing as the download dialog: 90% of the display width, so a 720 px wide screen
        // gives 648, and the dialog is centered.
        window.setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        super.onResume();
    }

    /**
     * Validating form
     */
    private void validateRegisterForm() {
        if (!validateComment()) {
            return;
        }
    }

    private boolean validateComment() {
        // Trimming makes a comment of only spaces count as empty.
        if ( inputComment.getText().toString().trim().isEmpty()) {
            tilComment.setError("متن نمی تواند خالی باشد!");
            requestFocus(inputComment);
            return false;
        } else {
            // A valid comment turns the error display off, which removes any message left from an
            // earlier try.
            tilComment.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
