/*
 * Wraps one platform Toast behind IToast, with every setter returning this for chaining. Durations
 * are passed in milliseconds and mapped back to the two platform lengths.
 */
package mall.com.rmmall.utils.com_toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import mall.com.rmmall.base.BaseApplication;

/**
 * 对系统 Toast 的包装；context 为空（如页面已关闭的碎片）时用应用的 context
 */
public class ToastUtil implements IToast {

    private final Toast toast;

    private ToastUtil(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public static IToast makeText(Context context, String text, int duration) {
        // Only LENGTH_LONG maps to 3500 ms. Any other value, including LENGTH_SHORT, becomes 2000
        // ms, which setDuration turns back into the short length.
        return new ToastUtil(context == null ? BaseApplication.getContext() : context)
                .setText(text)
                .setDuration(duration == Toast.LENGTH_LONG ? 3500 : 2000);
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }

    @Override
    public IToast setDuration(long durationInMillis) {
        // Anything over 2000 ms counts as long: 2000 gives short, while 2500 or 3500 give long.
        // The exact millisecond value is not kept.
        toast.setDuration(durationInMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return this;
    }

    @Override
    public IToast setText(String text) {
        // Null text is shown as an empty toast rather than passed to the platform.
        toast.setText(text == null ? "" : text);
        return this;
    }

    @Override
    public IToast setView(View view) {
        toast.setView(view);
        return this;
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public IToast setMargin(float horizontalMargin, float verticalMargin) {
        toast.setMargin(horizontalMargin, verticalMargin);
        return this;
    }
}
