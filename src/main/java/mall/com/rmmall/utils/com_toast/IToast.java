/*
 * Contract for a toast-like popup whose setters return IToast, so configuration calls can be
 * chained before show or cancel.
 */
package mall.com.rmmall.utils.com_toast;

import android.view.View;

public interface IToast {

    void show();

    void cancel();

    IToast setDuration(long durationInMillis);

    IToast setText(String text);

    IToast setView(View view);

    IToast setGravity(int gravity, int xOffset, int yOffset);

    IToast setMargin(float horizontalMargin, float verticalMargin);
}
