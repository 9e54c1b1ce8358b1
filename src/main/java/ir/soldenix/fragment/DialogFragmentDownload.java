/*
 * Shows an update dialog whose description, force flag and file URL come from its arguments, and
 * starts a download when the user asks for one. newInstance packs those three values. onCreateView
 * reads the force flag to make the dialog uncancelable, and onViewCreated hides the cancel button
 * in that case. The download button checks for a Wi-Fi or mobile connection and then for storage
 * write permission. Only after both does it split the URL, store the parts through
 * AppController.editor and start DownloadService.
 */
package ir.soldenix.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import ir.soldenix.R;
import ir.soldenix.application.AppController;
import ir.soldenix.service.DownloadService;
import ir.soldenix.utils.NetworkUtil;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class DialogFragmentDownload extends DialogFragment {
    private boolean isForce;
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * The style is set in the constructor so it is already in place when the dialog is created.
     */
    public DialogFragmentDownload() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_MyDialog);
    }
    public static DialogFragmentDownload newInstance(String about, boolean mode, String url) {
        DialogFragmentDownload frag = new DialogFragmentDownload();
        Bundle args = new Bundle();
        args.putString("about", about);
        args.putBoolean("isForce", mode);
        args.putString("url", url);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_download, container, true);
        isForce = getArguments().getBoolean("isForce");
        // A forced update cannot be dismissed by the back key or an outside touch, and its cancel
        // button is hidden further down.
        if (isForce) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txtHeader = view.findViewById(R.id.txt1);
        txtHeader.setText(getResources().getString(R.string.action_update));
        TextView txt2 = view.findViewById(R.id.txt2);
        txt2.setText(getResources().getString(R.string.new_version));
        TextView txt3 = view.findViewById(R.id.txt3);
        txt3.setText(getResources().getString(R.string.upate_new_version));
        final TextView txtMsg = view.findViewById(R.id.txtMsg);

        Button btnDownload = view.findViewById(R.id.btnDownload);
        btnDownload.setText(getResources().getString(R.string.download_new_version));
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int statusNet = NetworkUtil.getConnectivityStatus(getContext());
                // Any other status, such as no connection, shows the no-internet message in txtMsg
                // and starts nothing.
                if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
                    if (checkPermission()) {
                        startDownload(getArguments().getString("url"));
                    }else {
                        // When write permission is missing, the system request is shown and this
                        // click starts no download.
                        requestPermission();
                    }
                } else {
                    txtMsg.setVisibility(View.VISIBLE);
                    txtMsg.setText(getResources().getString(R.string.no_internet_connection));
                }
            }
        });

        Button btnCancel = view.findViewById(R.id.btnCancel);
        if (isForce){
            btnCancel.setVisibility(View.GONE);
        }else {
            btnCancel.setVisibility(View.VISIBLE);
        }

        btnCancel.setText(R.string.no_download);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView txtAbout = view.findViewById(R.id.txt4);
        txtAbout.setText(getArguments().getString("about"));
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        int width = size.x;

        // The dialog takes 90% of the screen width, so 1080 px gives 972, and its height fits the
        // content.
        window.setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        super.onResume();
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void startDownload(String url){
        // The URL is split at its last slash: for a/b/app.apk the base is a/b/ and the name is
        // app.apk. A URL with no slash gives an empty base and the whole string as the name.
        String baseUrlDownload = url.substring(0, url.lastIndexOf("/")+1);
        String appName = url.substring(url.lastIndexOf("/") + 1, url.length());
        AppController.editor.putString("BASEURLDOWNLOAD" ,baseUrlDownload).apply();
        AppController.editor.putString("APPNAME" ,appName).apply();

        // The intent carries no extras, and the dialog closes right after the service is started.
        Intent intent = new Intent(getContext(), DownloadService.class);
        getContext().startService(intent);
        dismiss();
    }

    private void requestPermission() {
        // The request goes through the hosting activity, so the activity receives the result under
        // PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }
}
