/*
 * Lets a user set a new password in a window sized as a centered dialog, for the user id passed in
 * the USERID extra. The submit button runs validateChangeForm, which requires both password fields
 * to match before submit sends the password and user id to the server. The response callback
 * re-enables the button. On success it stores the login flag and the returned user id through
 * AppController.editor and returns to ActivityForgotPassword; otherwise it shows a toast or error
 * text.
 */
package ir.soldenix.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.application.AppController;
import ir.soldenix.model.ChangePasswordInput;
import ir.soldenix.model.ForgotPasswordOutput;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.CustomTextInputLayout;
import ir.soldenix.utils.HashCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChangePassword extends AppCompatActivity {
    private EditText inputNewPassword, inputRepeatNewPassword;
    private CustomTextInputLayout tilNewPassword;
    private Button btnSubmit;
    private ProgressBar progressBar;
    /**
     * Target user id from the USERID extra; it stays 0 when the extra is missing.
     */
    private int userId;
    private ShimmerTextView shimmerTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Touches outside the window do not finish the activity.
        this.setFinishOnTouchOutside(false);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("USERID")) {
                userId = bundle.getInt("USERID");
            }
        }
        progressBar = findViewById(R.id.progressBar);
        inputNewPassword = findViewById(R.id.input_new_password);
        inputRepeatNewPassword = findViewById(R.id.input_repeat_new_password);
        tilNewPassword = findViewById(R.id.til_new_password);
        shimmerTextView = findViewById(R.id.shimmer_tv);
        btnSubmit = findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(view -> {
            validateChangeForm();
        });
    }

    private void validateChangeForm() {

        if (!validatePassword()) {
            return;
        }

        submit();
    }

    private boolean validatePassword() {
        // Only equality of the two fields is checked, so two empty fields pass. On a mismatch the
        // error appears on the new-password layout and focus moves to that field.
        if (!inputNewPassword.getText().toString().equals(inputRepeatNewPassword.getText().toString())) {
            tilNewPassword.setError(getString(R.string.new_password_invalid));
            requestFocus(inputNewPassword);
            return false;
        } else {
            // Turning the error off removes a message left by an earlier mismatch.
            tilNewPassword.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submit() {
        progressBar.setVisibility(View.VISIBLE);
        // Disabling the button blocks a second request while one is in flight; both callbacks
        // re-enable it.
        btnSubmit.setEnabled(false);
        ChangePasswordInput password = new ChangePasswordInput();
        password.setPassword(inputNewPassword.getText().toString());
        password.setUserId(userId);
        ApiInterface apiInterface = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        Call<ForgotPasswordOutput> call = apiInterface.changePassword(HashCreator.hashCreator(), password);
        call.enqueue(new Callback<ForgotPasswordOutput>() {
            @Override
            public void onResponse(Call<ForgotPasswordOutput> call, Response<ForgotPasswordOutput> response) {
                progressBar.setVisibility(View.GONE);
                btnSubmit.setEnabled(true);
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 200) {
                        // Body status 200 only means the call was handled; the first data item's
                        // own status decides. A value of 1 means success, and any other value just
                        // shows the server's message.
                        if (response.body().getData().get(0).getStatus() == 1) {
                            Intent intent = new Intent(getApplicationContext(), ActivityForgotPassword.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if ActivityForgotPassword is already
                            // in the task, the activities above it, this one included, are removed
                            // and the intent carrying the EXIT extra reaches that screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("EXIT", true);
                            // The login flag and the user id returned by the server are saved
                            // through AppController.editor before the new screen is started.
                            AppController.editor.putBoolean("LOGINNED", true).apply();
                            AppController.editor.putInt("USERID", response.body().getData().get(0).getUserId()).apply();
                            startActivity(intent);
                            Toast.makeText(ActivityChangePassword.this, response.body().getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ActivityChangePassword.this, response.body().getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.body().getStatus() == 401) {
                        AppController.getToken_2(getApplicationContext());
                    } else {
                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.token_error));
                    }

                } else {
                    // A non-success HTTP code shows a fixed toast text, unlike body status errors,
                    // which use the shimmer error view.
                    Toast.makeText(ActivityChangePassword.this, "خطا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<ForgotPasswordOutput> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                btnSubmit.setEnabled(true);
                Toast.makeText(ActivityChangePassword.this, "خطا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onResume() {
        Window window = getWindow();
        Point size = new Point();

        // Store dimensions of the screen in `size`
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // For example, a display 1080 px wide gives (int)(0.9 * 1080) = 972 px; the cast truncates
        // any fraction.
        int width = (int) (0.9 * size.x);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Set the width of the dialog proportional to 90% of the screen width
        window.setLayout(width, height);
        // Centers the resized window, whose height follows its content.
        window.setGravity(Gravity.CENTER);

        // Call super onResume after sizing
        super.onResume();
    }
}
