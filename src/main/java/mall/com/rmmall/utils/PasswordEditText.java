/*
 * A numeric password field capped at six digits that reports its text each time it reaches full
 * length.
 */
package mall.com.rmmall.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位数字密码输入框，输满6位时回调
 */
public class PasswordEditText extends EditText {

    private static final int LENGTH = 6;

    private PasswordFullListener listener;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter drops input beyond six characters, including pasted text, so the
        // length never exceeds LENGTH.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
    }

    public void setOnPasswordFullListener(PasswordFullListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The listener stays null until it is set, so earlier changes are ignored. The callback
        // fires on every change that leaves six characters, so deleting and retyping the last
        // digit fires it again.
        if (listener != null && text.length() == LENGTH) {
            listener.passwordFull(text.toString());
        }
    }

    public interface PasswordFullListener {
        void passwordFull(String password);
    }
}
