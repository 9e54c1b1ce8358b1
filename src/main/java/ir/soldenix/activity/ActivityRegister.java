/*
 * Registration form shown in a window sized to 90% of the screen width. MyTextWatcher re-validates
 * each field as it changes. The register button runs the username, password and repeat checks in
 * order, hides the keyboard, then posts the username and password to register. When registerStatus
 * is 1, an email flag stores the login state and user id and closes the screen; otherwise
 * ActivityCode is opened with the username, type "register" and user id. The username is saved to
 * preferences after either branch.
 */
package ir.soldenix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ir.soldenix.R;
import ir.soldenix.application.AppController;
import ir.soldenix.model.RegisterInput;
import ir.soldenix.model.RegisterOutput;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityRegister extends AppCompatActivity {

    private EditText edtUsername, edtPassword,edtRepeatPassword;
    private TextInputLayout tilUsername, tilPassword,tilRepeatPassword;
    private ProgressBar progressBar;
    private TextView txtRegister, txtMsg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);


        // finish only schedules closing, so the rest of onCreate still runs.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

        progressBar = findViewById(R.id.progressBar);
        txtMsg = findViewById(R.id.txt_msg);

        edtUsername = findViewById(R.id.input_username);
        tilUsername = findViewById(R.id.til_username);
        edtPassword = findViewById(R.id.input_password);
        tilPassword = findViewById(R.id.til_password);

        edtRepeatPassword = findViewById(R.id.input_repeat_password);
        tilRepeatPassword = findViewById(R.id.til_repeat_password);


        // Each watcher validates only the field it was built with.
        edtUsername.addTextChangedListener(new MyTextWatcher(edtUsername));
        edtPassword.addTextChangedListener(new MyTextWatcher(edtPassword));
        edtRepeatPassword.addTextChangedListener(new MyTextWatcher(edtRepeatPassword));



        txtRegister = findViewById(R.id.txt_register);
        // Hides any earlier server message before validating again.
        txtRegister.setOnClickListener(v -> {

                txtMsg.setVisibility(View.INVISIBLE);
                validateRegisterForm();

        });


        TextView txtRegisterAlready = findViewById(R.id.txt_reigster_already);
        // Opens the login screen and removes this one from the back stack.
        txtRegisterAlready.setOnClickListener(v -> {

            Intent intent =new Intent(getApplicationContext(),ActivityLogin.class);
            startActivity(intent);
            finish();

        });


    }


    /**
     * Stops at the first failing check, so only one field shows an error and takes focus. The
     * keyboard is hidden only once all checks pass.
     */
    private void validateRegisterForm() {

        if (!validateUsername()) {
            return;
        }

        if (!validatePassword()) {
            return;
        }

        if (!validateRepeatPassword()) {
            return;
        }

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        register();

    }

    private boolean validateUsername() {
        // Blank after trimming gives the empty error. The length check is untrimmed, so "abc"
        // fails as short while "ab c" passes with 4 characters.
        if (edtUsername.getText().toString().trim().isEmpty()) {
            tilUsername.setError(getString(R.string.error_msg_empty_username));
            requestFocus(edtUsername);
            return false;
        } else if (edtUsername.getText().toString().length() < 4) {
            tilUsername.setError(getString(R.string.short_username));
            requestFocus(edtUsername);
            return false;
        } else {
            // Disabling the error clears its message and the space it takes.
            tilUsername.setErrorEnabled(false);
        }


        return true;
    }

    private boolean validatePassword() {
        if (edtPassword.getText().toString().trim().isEmpty()) {
            tilPassword.setError(getString(R.string.error_msg_empty_password));
            requestFocus(edtPassword);
            return false;
        } else if (edtPassword.getText().toString().length() < 4) {
            tilPassword.setError(getString(R.string.short_password));
            requestFocus(edtPassword);
            return false;
        } else {
            tilPassword.setErrorEnabled(false);
        }


        return true;
    }

    private boolean validateRepeatPassword() {

        // Exact, case-sensitive comparison. The empty case is already caught, because
        // validatePassword runs first on submit.
        if (!edtPassword.getText().toString().equals(edtRepeatPassword.getText().toString())) {
            tilRepeatPassword.setError(getString(R.string.not_equal_pass_repeat));
            requestFocus(edtRepeatPassword);
            return false;
        } else {
            tilRepeatPassword.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The soft-keyboard mode is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void register() {
        // Disabled until the response or failure callback re-enables it, so one tap cannot start
        // overlapping requests.
        txtRegister.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // The request body is a RegisterOutput; the response is parsed as RegisterInput.
        RegisterOutput registerOutput = new RegisterOutput();
        registerOutput.setUserName(edtUsername.getText().toString());
        registerOutput.setPassword(edtPassword.getText().toString());

        ApiInterface apiInterface =
                ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);

        Call<RegisterInput> call = apiInterface.register(HashCreator.hashCreator(), registerOutput);

        call.enqueue(new Callback<RegisterInput>() {
            @Override
            public void onResponse(Call<RegisterInput> call, Response<RegisterInput> response) {

                progressBar.setVisibility(View.GONE);
                txtRegister.setEnabled(true);
                if (response.isSuccessful()) {


                    if (response.body().getStatus() == 200) {

                        // Only registerStatus 1 leads to login or code entry; any other value just
                        // shows the server message below.
                        if (response.body().getData().get(0).getRegisterStatus() == 1) {


                            if (response.body().getData().get(0).isEmail()) {

                                Toast.makeText(ActivityRegister.this,
                                        response.body().getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();

                                // Each apply writes asynchronously, and later screens read
                                // LOGINNED and USERID from these preferences.
                                AppController.editor.putBoolean("LOGINNED", true).apply();
                                AppController.editor.putInt("USERID", response.body().getData().get(0).getUserId()).apply();
                                finish();

                            } else {

                                Intent ia = new Intent(getApplicationContext(), ActivityCode.class);
                                ia.putExtra("USERNAME", edtUsername.getText().toString());
                                ia.putExtra("TYPE", "register");
                                ia.putExtra("USERID", response.body().getData().get(0).getUserId());
                                startActivity(ia);
                                finish();
                            }
                            // Runs after finish or startActivity in both branches, because neither
                            // call stops this method.
                            AppController.editor.putString("USERNAME", edtUsername.getText().toString()).apply();
                        }

                        // Reached for every 200 body, including the success branches, so the
                        // server message is always written.
                        txtMsg.setVisibility(View.VISIBLE);
                        txtMsg.setText(response.body().getData().get(0).getMessage());


                    } else if (response.body().getStatus() == 401) {

                        // After a token refresh the user must tap register again; nothing is
                        // retried here.
                        AppController.getToken_2(getApplicationContext());
                    } else {
                        txtMsg.setVisibility(View.VISIBLE);
                        txtMsg.setText(getResources().getString(R.string.token_error));
                    }

                } else {
                    txtMsg.setVisibility(View.VISIBLE);
                    // an unsuccessful response carries no parsed body
                    if (response.body() != null) {
                        txtMsg.setText(response.body().getData().get(0).getMessage());
                    } else {
                        txtMsg.setText(getResources().getString(R.string.networking_error));
                    }


                }


            }

            @Override
            public void onFailure(Call<RegisterInput> call, Throwable t) {
                // A network failure re-enables the button and shows networking_error.
                progressBar.setVisibility(View.GONE);
                txtRegister.setEnabled(true);
                txtMsg.setVisibility(View.VISIBLE);
                txtMsg.setText(getResources().getString(R.string.networking_error));
            }
        });
    }

    @Override
    public void onResume() {


        // Sizes the window before super.onResume. For example, a 1080 px wide screen gives a width
        // of 972 px, centred, with height wrapping the content.
        Window window = getWindow();

        Point size = new Point();

        // Store dimensions of the screen in `size`
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // Set the width of the dialog proportional to 90% of the screen width

        window.setLayout((int) (size.x * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Call super onResume after sizing
        super.onResume();
    }


    /**
     * Routes each edit to the validator for the field it watches, so errors appear and clear while
     * typing.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            // Ids not listed here are ignored.
            switch (view.getId()) {

                case R.id.input_username:
                    validateUsername();
                    break;
                case R.id.input_password:
                    validatePassword();
                    break;
                case R.id.input_repeat_password:
                    validateRepeatPassword();
                    break;

            }
        }
    }
}
