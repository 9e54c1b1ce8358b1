/*
 * Runs the account screens end to end against the stub server under Robolectric, driving real
 * clicks and field edits. Each scenario opens login through the account tab of MainActivity,
 * follows the activity each screen starts with next(), and waits with await() for server answers
 * that arrive off the main thread. Outcomes are read from view texts, TextInputLayout errors and
 * the LOGINNED, USERID and name entries in AppController.preferences. SMS codes are injected by
 * broadcasting a hand-built deliver PDU, which exercises the app's own SMS reading.
 */
package ir.soldenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ir.soldenix.activity.ActivityChangePassword;
import ir.soldenix.activity.ActivityCode;
import ir.soldenix.activity.ActivityForgotPassword;
import ir.soldenix.activity.ActivityLogin;
import ir.soldenix.activity.ActivityRegister;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.application.AppController;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    @Test
    public void aMobileUserRegistersWithTheCodeTheSmsBrings() {
        // A mobile number as username routes registration through ActivityCode, while the e-mail
        // case in the next test finishes without it.
        ActivityRegister register = openRegister(home());
        fill(register, R.id.input_username, "09351112233");
        fill(register, R.id.input_password, "abcd");
        fill(register, R.id.input_repeat_password, "abcd");
        register.findViewById(R.id.txt_register).performClick();
        await(() -> register.isFinishing());
        ActivityCode code = next(register, ActivityCode.class);
        // The countdown is already on its first tick right after start, and one second of looper
        // time moves it down by exactly one step.
        assertEquals("01:59", text(code, R.id.txt_timer));
        advance(1000);
        assertEquals("01:58", text(code, R.id.txt_timer));

        code.findViewById(R.id.btnRegisterCode).performClick();
        // Asserted without await: an empty code is rejected locally and no call is made.
        assertEquals(code.getString(R.string.enter_code), text(code, R.id.txt_msg));
        fill(code, R.id.edt_code, "1");
        code.findViewById(R.id.btnRegisterCode).performClick();
        // A wrong code reaches the server, and its message is shown while the screen stays open.
        await(() -> "کد وارد شده اشتباه است".equals(text(code, R.id.txt_msg)));

        String sent = server.lastCode("09351112233");
        // A message from another sender with different wording must leave the field as the user
        // typed it.
        sms("09121234567", "کد شما 99999");
        assertEquals("1", text(code, R.id.edt_code));
        // Only this sender and wording get the code copied into edt_code, which replaces the "1"
        // typed earlier.
        sms("10004346", "کد تایید شما " + sent);
        assertEquals(sent, text(code, R.id.edt_code));
        code.findViewById(R.id.btnRegisterCode).performClick();
        await(() -> code.isFinishing());
        // Confirming the code logs the new user in and stores the id the server returned.
        assertTrue(AppController.preferences.getBoolean("LOGINNED", false));
        assertEquals(2, AppController.preferences.getInt("USERID", 0));
        next(code, MainActivity.class);
    }

    @Test
    public void aCodeAnswerWithoutDataIsShownAsAnError() throws Exception {
        // Opened directly with the extras the register flow passes, so that only the code step
        // runs against the fixed answer.
        ActivityCode code = start(ActivityCode.class, new Intent().putExtra("TYPE", "register").putExtra("USERID", 2));
        // Every call now gets status 200 with an empty Data array, and the activity must treat
        // that as token_error and stay open.
        answerAll("{\"StatusCode\":200,\"Data\":[]}");
        fill(code, R.id.edt_code, "12345");
        code.findViewById(R.id.btnRegisterCode).performClick();
        await(() -> code.getString(R.string.token_error).equals(text(code, R.id.txt_msg)));
        assertFalse(code.isFinishing());
    }

    @Test
    public void theRegisterFormChecksItsFieldsAndTheServerItsNames() {
        // Kept as a controller so MainActivity can be paused while registering and resumed
        // afterwards, as when returning to it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Registration calls need the token that startup fetches, which is the value HashCreator
        // sends as Authorization.
        await(() -> !AppController.preferences.getString(AppController.TOKEN, "").isEmpty());
        ActivityRegister register = openRegister(main);
        // Pausing here lets the later resume() trigger MainActivity's refresh of the account tab.
        controller.pause();
        register.findViewById(R.id.txt_register).performClick();
        // An empty form shows an error without any server call.
        assertEquals(register.getString(R.string.error_msg_empty_username), error(register, R.id.til_username));
        // Errors are asserted straight after each fill, without a click, so validation runs as the
        // text changes.
        fill(register, R.id.input_username, "abc");
        assertEquals(register.getString(R.string.short_username), error(register, R.id.til_username));
        fill(register, R.id.input_username, "09120000000");
        fill(register, R.id.input_password, "abc");
        assertEquals(register.getString(R.string.short_password), error(register, R.id.til_password));
        fill(register, R.id.input_password, "abcd");
        fill(register, R.id.input_repeat_password, "abce");
        assertEquals(register.getString(R.string.not_equal_pass_repeat), error(register, R.id.til_repeat_password));
        fill(register, R.id.input_repeat_password, "abcd");
        register.findViewById(R.id.txt_register).performClick();
        // This number already has an account on the server (it logs in elsewhere), so the server's
        // message is shown and the form stays.
        await(() -> "این نام کاربری قبلا ثبت شده است".equals(text(register, R.id.txt_msg)));
        assertFalse(register.isFinishing());

        // An e-mail username finishes registration at once and logs the user in with no SMS code
        // step.
        fill(register, R.id.input_username, "sara@example.com");
        register.findViewById(R.id.txt_register).performClick();
        await(() -> register.isFinishing());
        assertTrue(AppController.preferences.getBoolean("LOGINNED", false));
        assertEquals(2, AppController.preferences.getInt("USERID", 0));
        // After resume, twenty milliseconds of looper time let the account tab switch to its
        // logged-in state: exit shown, login gone.
        controller.resume();
        advance(20);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_exit).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void loginStoresTheUserAndProfileAndTheAccountTabLogsOut() {
        MainActivity main = home();
        ActivityLogin login = openLogin(main);
        fill(login, R.id.input_username, "09120000000");
        fill(login, R.id.input_password, "0000");
        login.findViewById(R.id.txt_login).performClick();
        // A wrong password shows the server's message and leaves the login screen open.
        await(() -> "نام کاربری یا رمز عبور اشتباه است".equals(text(login, R.id.txt_msg)));
        fill(login, R.id.input_password, "1234");
        login.findViewById(R.id.txt_login).performClick();
        await(() -> login.isFinishing());
        assertTrue(AppController.preferences.getBoolean("LOGINNED", false));
        assertEquals(1, AppController.preferences.getInt("USERID", 0));
        // The profile names arrive from a further call after login finishes, hence the wait on the
        // last name before checking the first.
        await(() -> "رضایی".equals(AppController.preferences.getString(AppController.LASTNAME, "")));
        assertEquals("علی", AppController.preferences.getString(AppController.FIRSTNAME, ""));

        MainActivity again = next(login, MainActivity.class);
        ((BottomNavigationViewEx) again.findViewById(R.id.bnve)).setSelectedItemId(R.id.navigation_my_account);
        advance(20);
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_exit).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.txt_login).getVisibility());
        again.findViewById(R.id.btn_exit).performClick();
        // Logging out clears LOGINNED synchronously and restarts MainActivity.
        assertFalse(AppController.preferences.getBoolean("LOGINNED", false));
        next(again, MainActivity.class);
    }

    @Test
    public void aForgottenPasswordIsReplacedThroughTheSmsCode() {
        MainActivity main = home();
        ActivityLogin login = openLogin(main);
        login.findViewById(R.id.txt_forgot_password).performClick();
        ActivityForgotPassword forgot = next(login, ActivityForgotPassword.class);
        fill(forgot, R.id.input_username, "09129999999");
        forgot.findViewById(R.id.txt_submit).performClick();
        // An unknown number gets the server's message, and the screen stays.
        await(() -> "کاربری با این نام یافت نشد".equals(text(forgot, R.id.txt_msg)));
        fill(forgot, R.id.input_username, "09120000000");
        forgot.findViewById(R.id.txt_submit).performClick();
        // The forgot screen does not finish when it opens the code step, so the wait is on the
        // started intent instead.
        await(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        ActivityCode code = next(forgot, ActivityCode.class);
        fill(code, R.id.edt_code, server.lastCode("09120000000"));
        code.findViewById(R.id.btnRegisterCode).performClick();
        await(() -> code.isFinishing());
        ActivityChangePassword change = next(code, ActivityChangePassword.class);
        fill(change, R.id.input_new_password, "5678");
        // A repeat that differs puts new_password_invalid on the new-password field, not on the
        // repeat field.
        fill(change, R.id.input_repeat_new_password, "5679");
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals(change.getString(R.string.new_password_invalid), error(change, R.id.til_new_password));
        fill(change, R.id.input_repeat_new_password, "5678");
        change.findViewById(R.id.btn_submit).performClick();
        // A successful change also logs the user in as id 1.
        await(() -> AppController.preferences.getBoolean("LOGINNED", false));
        assertEquals(1, AppController.preferences.getInt("USERID", 0));
        // The intent ActivityChangePassword starts returns to the forgot screen, and that screen
        // must finish as soon as it is created, closing the flow.
        Intent back = shadowOf(change).getNextStartedActivity();
        assertTrue(next(change, back, ActivityForgotPassword.class).isFinishing());

        // Logging in again with the new password shows the server kept it.
        ActivityLogin again = openLogin(main);
        fill(again, R.id.input_username, "09120000000");
        fill(again, R.id.input_password, "5678");
        again.findViewById(R.id.txt_login).performClick();
        await(() -> again.isFinishing());
    }

    @Test
    public void aClosedMainScreenNoLongerFetchesTheProfile() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waits until the first load is done and no call is running, so any call seen later can
        // only come from the broadcast.
        await(() -> main.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE && noCallRunning());
        controller.pause().stop().destroy();
        synchronized (server) {
            // After destroy, a "profile" broadcast must start no profile call; a receiver left
            // registered would show up as a running call.
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("profile").putExtra("profile", true));
            advance(20);
            assertTrue(noCallRunning());
        }
    }

    /**
     * The login button exists only on the account tab, and advance() lets that tab's fragment
     * appear before the click.
     */
    private static ActivityLogin openLogin(MainActivity main) {
        ((BottomNavigationViewEx) main.findViewById(R.id.bnve)).setSelectedItemId(R.id.navigation_my_account);
        advance(20);
        main.findViewById(R.id.btn_login).performClick();
        return next(main, ActivityLogin.class);
    }

    /**
     * Registration is reached only through the register link on the login screen.
     */
    private static ActivityRegister openRegister(MainActivity main) {
        ActivityLogin login = openLogin(main);
        login.findViewById(R.id.txt_register).performClick();
        return next(login, ActivityRegister.class);
    }

    /** Delivers an SMS to the phone, as the radio does: a GSM deliver PDU with a UCS-2 body. */
    private static void sms(String sender, String body) {
        // Bytes go out in PDU order: leading bytes, the sender's digit count (8 or 11 here, before
        // any padding), a type byte, then the address digits.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(sender.length());
        pdu.write(0x81);
        // An odd digit count is padded with F so the digits split evenly into pairs.
        String digits = sender.length() % 2 == 1 ? sender + "F" : sender;
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written second digit first: "10004346" gives 01 00 34 64, and
            // "09121234567F" ends with F7.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00}, 0, 7);
        // UTF-16BE takes two bytes per character here, so the length byte counts bytes: a
        // 5-character body writes 10.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        // The pdus extra holds an array with one PDU, sent through the application context so any
        // receiver for this action gets it.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()});
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // The receiver runs on the main looper, so it has to be idled before the caller checks the
        // field.
        advance(20);
    }

    private static void fill(android.app.Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(android.app.Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        // Returns null when the layout shows no error, so tests can compare an absent error
        // directly.
        return error == null ? null : error.toString();
    }
}
