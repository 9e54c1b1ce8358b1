/*
 * Handles incoming SMS broadcasts by joining the bodies of every PDU in the intent into one text.
 * If the sender equals a number in the "NUMBER" preference set, each integer found in that text
 * goes, in order, to the ActivityCode instance. The sender compared is the one from the last PDU.
 * A failed update is logged and the next match is still tried; other errors are printed by the
 * outer catch.
 */
package ir.soldenix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import ir.soldenix.activity.ActivityCode;
import ir.soldenix.application.AppController;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IncomingSms extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                String phoneNumber = "";
                StringBuilder builder = new StringBuilder();
                // A long SMS arrives as several PDUs, which is why the bodies are appended into
                // one builder before any matching.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (Object aPdusObj : pdusObj) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) aPdusObj);
                    phoneNumber = sms.getDisplayOriginatingAddress();
                    String message = sms.getDisplayMessageBody();
                    builder.append(message);
                }
                Set<String> set = AppController.preferences.getStringSet("NUMBER", null);

                // Only messages from a known sender number are scanned for codes
                for (String phone : set) {
                    if (phoneNumber.equals(phone)) {
                        // Matches an optional minus sign followed by digits, so "Code 4821, valid
                        // 5 min" yields "4821" and then "5", each passed to updateTheTextView.
                        Pattern p = Pattern.compile("-?\\d+");
                        Matcher m = p.matcher(builder);
                        while (m.find()) {
                            try {
                                ActivityCode.getInstace().updateTheTextView(m.group());
                            } catch (Exception e) {
                                Log.i("LOGGGGGGGGGGGG", e.getMessage());
                            }
                        }
                        // Stops at the first stored number that matches, so the text is scanned
                        // once.
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
