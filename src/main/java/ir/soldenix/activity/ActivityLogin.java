/*
 * Checks the user name and password fields and posts them to the login endpoint. On a successful
 * login it records the session in AppController's shared preferences and then returns to
 * MainActivity. Validation goes field by field, so an empty user name stops the check before the
 * password is looked at. login disables the button while the request runs, and both callbacks hide
 * the progress bar and enable the button again. The "profile" broadcast goes through
 * LocalBroadcastManager, so it reaches only receivers registered within this app process, and it
 * is sent before MainActivity is started.
 */
package ir.soldenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.soldenix.R;
import ir.soldenix.application.AppController;
import ir.soldenix.model.LoginOutPut;
import ir.soldenix.model.SDRegister_Login;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login form. A right password stores LOGINNED and USERID, asks MainActivity to fetch the profile
 * and opens MainActivity again, as ActivityCode does. Links lead to the register and forgotten-password screens.
 */
public class ActivityLogin extends AppCompatActivity {

    private EditText edtUsername, edtPassword;
    private TextInputLayout tilUsername, tilPassword;
    private ProgressBar progressBar;
    private TextView txtLogin, txtMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // If the screen is shown as a floating window, a touch outside it does not close it.
        setFinishOnTouchOutside(false);

        progressBar = findViewById(R.id.progressBar);
        txtMsg = findViewById(R.id.txt_msg);
        edtUsername = findViewById(R.id.input_username);
        tilUsername = findViewById(R.id.til_username);
        edtPassword = findViewById(R.id.input_password);
        tilPassword = findViewById(R.id.til_password);

        txtLogin = findViewById(R.id.txt_login);
        txtLogin.setOnClickListener(v -> {
            txtMsg.setVisibility(View.INVISIBLE);
            // The && short-circuits: when both fields are empty, only the user name gets its error
            // and the focus.
            if (validate(edtUsername, tilUsername) && validate(edtPassword, tilPassword)) {
                login();
            }
        });

        findViewById(R.id.txt_register).setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), ActivityRegister.class));
            // Opening the register screen closes login, while the forgotten-password link below
            // leaves login underneath.
            finish();
        });
        findViewById(R.id.txt_forgot_password).setOnClickListener(v ->
                startActivity(new Intent(getApplicationContext(), ActivityForgotPassword.class)));
    }

    /**
     * Returns false and marks the field when its trimmed text is empty; otherwise it clears any
     * earlier error on that layout and returns true.
     */
    private boolean validate(EditText editText, TextInputLayout til) {
        if (editText.getText().toString().trim().isEmpty()) {
            til.setError(getString(R.string.error_msg_empty));
            editText.requestFocus();
            return false;
        }
        til.setErrorEnabled(false);
        return true;
    }

    private void login() {
        txtLogin.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        SDRegister_Login sdRegister_login = new SDRegister_Login();
        // Both values are sent untrimmed, exactly as typed, even though validate trims them before
        // checking.
        sdRegister_login.setUserName(edtUsername.getText().toString());
        sdRegister_login.setPassword(edtPassword.getText().toString());

        ApiInterface apiInterface = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        Call<LoginOutPut> call = apiInterface.login(HashCreator.hashCreator(), sdRegister_login);
        call.enqueue(new Callback<LoginOutPut>() {
            @Override
            public void onResponse(Call<LoginOutPut> call, Response<LoginOutPut> response) {
                progressBar.setVisibility(View.GONE);
                txtLogin.setEnabled(true);
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 200) {
                        // Only the first data item is read. A login status of 1 means the
                        // credentials were accepted, and any other value shows the server's
                        // message.
                        LoginOutPut.Datum datum = response.body().getData().get(0);
                        if (datum.getLoginStatus() == 1) {
                            // The three keys are written with separate apply() calls, each queuing
                            // its own write. The user name stored is the text from the field, not
                            // a value from the server.
                            AppController.editor.putBoolean("LOGINNED", true).apply();
                            AppController.editor.putInt("USERID", datum.getUserId()).apply();
                            AppController.editor.putString("USERNAME", edtUsername.getText().toString()).apply();
                            Intent profile = new Intent("profile");
                            profile.putExtra("profile", true);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(profile);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // With CLEAR_TOP, if MainActivity is already in the task, the
                            // activities above it are cleared and it comes to the front; the EXIT
                            // extra goes with it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("EXIT", true);
                            startActivity(intent);
                            finish();
                        } else {
                            txtMsg.setVisibility(View.VISIBLE);
                            txtMsg.setText(datum.getMessage());
                        }
                    } else if (response.body().getStatus() == 401) {
                        // A 401 body status calls AppController.getToken_2, but the login is not
                        // retried here, so the user has to tap again.
                        AppController.getToken_2(getApplicationContext());
                    } else {
                        txtMsg.setVisibility(View.VISIBLE);
                        txtMsg.setText(getResources().getString(R.string.token_error));
                    }
                } else {
                    txtMsg.setVisibility(View.VISIBLE);
                    txtMsg.setText(getResources().getString(R.string.networking_error));
                }
            }

            @Override
            public void onFailure(Call<LoginOutPut> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                txtLogin.setEnabled(true);
                txtMsg.setVisibility(View.VISIBLE);
                txtMsg.setText(getResources().getString(R.string.networking_error));
            }
        });
    }
}
