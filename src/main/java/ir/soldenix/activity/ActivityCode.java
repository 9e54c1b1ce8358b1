/*
 * Verifies a one-time code for a user: the user types the code or has it filled in, a two-minute
 * countdown runs meanwhile, and the register button posts the code with the user id to the approve
 * endpoint. The user id comes from shared preferences at construction and is replaced by the
 * USERID intent extra when one is given. The TYPE extra decides whether a successful approval
 * leads to the password-change screen or to a logged-in main screen. A static reference to the
 * live instance lets other code push a received code into the field through getInstace and
 * updateTheTextView. The window is resized to a centered dialog on every resume.
 */
package ir.soldenix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ir.soldenix.R;
import ir.soldenix.application.AppController;
import ir.soldenix.model.Approve;
import ir.soldenix.model.GDApprove;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCode extends AppCompatActivity {

    private EditText edtCode;
    /**
     * Defaults to the USERID stored in preferences, or 0 when none is stored; onCreate overrides
     * it with the USERID extra when present.
     */
    private int userId;
    private ProgressBar progressBar;
    private TextView txtTimer, txtMsg;
    private TextInputLayout tilCode;
    /**
     * type selects the screen after approval: "change" goes to password change, and any other
     * value logs the user in.
     */
    private String type, username;
    /**
     * Holds the most recently created instance; it is set in onCreate and returned by getInstace,
     * so it points at that screen until another instance replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static ActivityCode ins;
    private CountDownTimer timer;
    /**
     * Minutes and seconds, each padded to two digits, for example "01:05".
     */
    private static final String FORMAT = "%02d:%02d";

    public ActivityCode() {
        userId = AppController.preferences.getInt("USERID", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        // Keeps the dialog-styled activity open when the user taps outside it.
        this.setFinishOnTouchOutside(false);

        Bundle b = getIntent().getExtras();
        if (b != null) {

            if (b.containsKey("TYPE")) {
                type = b.getString("TYPE");
            }
            if (b.containsKey("USERNAME")) {
                username = b.getString("USERNAME");
            }
            if (b.containsKey("USERID")) {
                userId = b.getInt("USERID");
            }
        }

        ins = this;
        // Saves the numbers from the sms_senders resource array into preferences under NUMBER as a
        // set, so duplicates in the array collapse to one entry.
        AppController.editor.putStringSet("NUMBER", new HashSet<>(Arrays.asList(getResources().getStringArray(R.array.sms_senders)))).apply();

        progressBar = findViewById(R.id.progressBar);
        txtMsg = findViewById(R.id.txt_msg);
        edtCode = findViewById(R.id.edt_code);
        tilCode = findViewById(R.id.til_code);
        txtTimer = findViewById(R.id.txt_timer);
        txtTimer.setTypeface(AppController.digitalFont);

        // Counts down 120000 ms in 1000 ms steps, which is two minutes.
        timer = new CountDownTimer(120000, 1000) {

            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                // Minutes are total minutes minus whole hours, and seconds are total seconds minus
                // whole minutes; for example 95000 ms gives 1 minute and 95 - 60 = 35 seconds,
                // shown as "01:35".
                txtTimer.setText(String.format(FORMAT,
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                // The smaller text size makes room for the retry message that replaces the clock.
                txtTimer.setTextSize(15);
                txtTimer.setText(getResources().getString(R.string.retry_getting_code));
            }
        }.start();

        Button btnRegisterCode = findViewById(R.id.btnRegisterCode);
        btnRegisterCode.setOnClickListener(v -> {

            // An empty field shows a prompt instead of calling the server.
            if (edtCode.getText().toString().length() == 0) {
                txtMsg.setVisibility(View.VISIBLE);
                txtMsg.setText(getResources().getString(R.string.enter_code));

            } else {
                approve();
            }
        });

        TextView txtReturn = findViewById(R.id.txt_return);
        SpannableString content = new SpannableString(getResources().getString(R.string.incorrect_phone));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtReturn.setText(content);
        txtReturn.setOnClickListener(view -> finish());
    }

    public static ActivityCode getInstace() {
        return ins;
    }

    /**
     * Runs on the UI thread so it can be called from another thread; it fills the code field and
     * hides the timer but does not submit, so the user still taps the button.
     */
    public void updateTheTextView(final String t) {
        runOnUiThread(() -> {
            edtCode.setText(t);
            txtTimer.setVisibility(View.INVISIBLE);
        });
    }

    private void approve() {

        progressBar.setVisibility(View.VISIBLE);

        Approve approve = new Approve();
        approve.setCode(edtCode.getText().toString());
        // The numeric user id is sent in the username field of the request body.
        approve.setUsername(userId);

        ApiInterface apiInterface = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        // The hash from HashCreator goes with the request as the first argument.
        Call<GDApprove> call = apiInterface.approve(HashCreator.hashCreator(), approve);
        call.enqueue(new Callback<GDApprove>() {

            @Override
            public void onResponse(@NonNull Call<GDApprove> call, @NonNull Response<GDApprove> response) {

                progressBar.setVisibility(View.GONE);


                if (response.isSuccessful()) {

                    // status is the application-level code inside the body, checked only after the
                    // HTTP call itself succeeded.
                    if (response.body().getStatus() == 200) {


                        // Without data rows no approval result can be read, so a token error is
                        // shown.
                        if (response.body().getData() == null || response.body().getData().isEmpty()) {
                            txtMsg.setVisibility(View.VISIBLE);
                            txtMsg.setText(getResources().getString(R.string.token_error));
                        } else if (response.body().getData().get(0).getRegisterStatus() == 1) {

                            if (type.equals("change")) {

                                // Saving USERID before moving on lets the password screen and
                                // later launches read the same id.
                                AppController.editor.putInt("USERID", userId).apply();
                                Intent intent = new Intent(getApplicationContext(), ActivityChangePassword.class);
                                intent.putExtra("USERID", userId);
                                startActivity(intent);
                                finish();

                            } else {

                                AppController.editor.putBoolean("LOGINNED", true).apply();
                                AppController.editor.putInt("USERID", userId).apply();
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                // CLEAR_TOP removes activities above an existing MainActivity, and
                                // the EXIT extra goes with it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("EXIT", true);
                                startActivity(intent);
                                finish();
                                // The toast uses the application context, so it still shows after
                                // finish().
                                Toast.makeText(getApplicationContext(), response.body().getData().get(0).getMessage(),
                                        Toast.LENGTH_LONG).show();

                            }

                        } else {
                            txtMsg.setVisibility(View.VISIBLE);
                            // Any register status other than 1 shows the server's message as the
                            // reason.
                            txtMsg.setText(response.body().getData().get(0).getMessage());
                        }

                    } else if (response.body().getStatus() == 401) {
                        // A 401 status requests a new token; the approval is not resent from here.
                        AppController.getToken_2(getApplicationContext());
                    } else {
                        txtMsg.setVisibility(View.VISIBLE);
                        txtMsg.setText(getResources().getString(R.string.token_error));
                    }

                } else {
                    txtMsg.setVisibility(View.VISIBLE);
                    txtMsg.setText(R.string.networking_error);
                }
            }

            @Override
            public void onFailure(Call<GDApprove> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                txtMsg.setVisibility(View.VISIBLE);
                txtMsg.setText(getResources().getString(R.string.networking_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating views of a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Store access variables for window and blank point
        Window window = getWindow();
        Point size = new Point();
        // Store dimensions of the screen in `size`
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Set the width of the dialog proportional to 90% of the screen width
        double d = size.x;
        d = d * 0.9;
        // For a 1080-pixel-wide display, 1080 * 0.9 = 972.0 is truncated to 972 pixels; the height
        // wraps the content.
        window.setLayout((int) d, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Call super onResume after sizing
        super.onResume();
    }
}
