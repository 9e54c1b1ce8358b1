/*
 * Collects a user name and sends it to the forgotten-password endpoint. When the server accepts
 * it, the screen opens ActivityCode with that name, the type "change" and the user id the server
 * returned. The submit listener only checks that the trimmed name is non-empty before sendCode
 * runs. sendCode disables the button and shows the progress bar until either callback restores
 * them. Every kind of error lands in txtMsg, which is hidden again at each new submit.
 */
package ir.soldenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.soldenix.R;
import ir.soldenix.application.AppController;
import ir.soldenix.model.ForgotPasswordInput;
import ir.soldenix.model.ForgotPasswordOutput;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to send a code to the user name, then opens ActivityCode of type "change".
 * ActivityChangePassword brings it back with "EXIT" once the new password is set, and it closes.
 */
public class ActivityForgotPassword extends AppCompatActivity {

    private EditText edtUsername;
    private TextInputLayout tilUsername;
    private ProgressBar progressBar;
    private TextView txtSubmit, txtMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // If the screen is shown as a floating window, a touch outside it does not close it.
        setFinishOnTouchOutside(false);

        // finish() only schedules the close, so the view setup below still runs when EXIT arrives.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

        progressBar = findViewById(R.id.progressBar);
        txtMsg = findViewById(R.id.txt_msg);
        edtUsername = findViewById(R.id.input_username);
        tilUsername = findViewById(R.id.til_username);
        txtSubmit = findViewById(R.id.txt_submit);
        txtSubmit.setOnClickListener(v -> {
            // INVISIBLE rather than GONE keeps the message's space in the layout, so the form does
            // not shift when the text appears.
            txtMsg.setVisibility(View.INVISIBLE);
            // The check trims, but sendCode sends the raw text: "   " is rejected, while " ali "
            // is sent with its spaces.
            if (edtUsername.getText().toString().trim().isEmpty()) {
                tilUsername.setError(getString(R.string.error_msg_empty_username));
                edtUsername.requestFocus();
            } else {
                tilUsername.setErrorEnabled(false);
                sendCode();
            }
        });
    }

    private void sendCode() {
        // Disabling the button keeps a second tap from sending another request while this one is
        // in flight; both callbacks enable it again.
        txtSubmit.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        ForgotPasswordInput input = new ForgotPasswordInput();
        input.setUserName(edtUsername.getText().toString());

        ApiInterface apiInterface = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        Call<ForgotPasswordOutput> call = apiInterface.forgotPassword(HashCreator.hashCreator(), input);
        call.enqueue(new Callback<ForgotPasswordOutput>() {
            @Override
            public void onResponse(Call<ForgotPasswordOutput> call, Response<ForgotPasswordOutput> response) {
                progressBar.setVisibility(View.GONE);
                txtSubmit.setEnabled(true);
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 200) {
                        // Only the first data item is read. Its own status of 1 leads to the code
                        // screen, and any other value shows the server's message.
                        ForgotPasswordOutput.Datum datum = response.body().getData().get(0);
                        if (datum.getStatus() == 1) {
                            Intent intent = new Intent(getApplicationContext(), ActivityCode.class);
                            intent.putExtra("USERNAME", edtUsername.getText().toString());
                            intent.putExtra("TYPE", "change");
                            intent.putExtra("USERID", datum.getUserId());
                            // This screen is not finished here, so it stays beneath ActivityCode
                            // until it is brought back with EXIT.
                            startActivity(intent);
                        } else {
                            txtMsg.setVisibility(View.VISIBLE);
                            txtMsg.setText(datum.getMessage());
                        }
                    } else if (response.body().getStatus() == 401) {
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
            public void onFailure(Call<ForgotPasswordOutput> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                txtSubmit.setEnabled(true);
                txtMsg.setVisibility(View.VISIBLE);
                txtMsg.setText(getResources().getString(R.string.networking_error));
            }
        });
    }
}
