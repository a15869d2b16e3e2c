/*
 * Broadcast receiver that joins the bodies of all parts of an incoming SMS and writes the first
 * standalone six-digit number into the given input field.
 */
package mall.com.rmmall.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的6位验证码填入输入框
 */
public class SMSReceiver extends BroadcastReceiver {

    /**
     * The lookarounds reject longer digit runs: "code 123456" matches 123456, while "1234567"
     * yields no match.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    private final EditText editText;

    public SMSReceiver(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        StringBuilder body = new StringBuilder();
        // A long SMS arrives as several parts, so they are joined before matching to catch a code
        // split across parts.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        Matcher matcher = CODE.matcher(body);
        // With no match the field keeps its current text.
        if (matcher.find()) {
            editText.setText(matcher.group());
        }
    }
}
