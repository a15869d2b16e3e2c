/*
 * A loading dialog with its own style and layout that back and outside taps cannot cancel, and
 * that tints its circular progress bar red whenever window focus changes.
 */
package mall.com.rmmall.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import mall.com.rmmall.R;

public class CommProgressDialog extends Dialog {

    public CommProgressDialog(Context context) {
        super(context, R.style.CommProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_progress_dialog);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, so the colour is applied again each time rather than once at
        // creation.
        CircleProgressBar imageView = (CircleProgressBar) findViewById(R.id.iv_loading);
        imageView.setColorSchemeResources(R.color.progress_color_red);
    }

}
