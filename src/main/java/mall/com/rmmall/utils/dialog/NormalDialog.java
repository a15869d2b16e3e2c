/*
 * Builds a title-less dialog from dialog_normal and keeps its cancel and submit buttons in btns,
 * at index 0 and 1. Both buttons start with listeners that only dismiss. Each setter changes the
 * views and returns this, so calls chain after construction.
 */
package mall.com.rmmall.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import mall.com.rmmall.R;

/**
 * 标题、内容和两个按钮的提示框；设置方法可连写，按钮默认关闭对话框。
 */
public class NormalDialog extends Dialog {

    private TextView txt_title;
    private TextView txt_content;
    private TextView[] btns;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_content = (TextView) findViewById(R.id.txt_content);
        btns = new TextView[]{(TextView) findViewById(R.id.btn_cancel), (TextView) findViewById(R.id.btn_submit)};
        for (TextView btn : btns) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public NormalDialog isTitleShow(boolean show) {
        txt_title.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog content(String content) {
        txt_content.setText(content);
        return this;
    }

    public NormalDialog contentTextSize(float size) {
        txt_content.setTextSize(size);
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        txt_content.setTextColor(color);
        return this;
    }

    /**
     * 1：标题和内容居中；其他：靠左。
     */
    public NormalDialog style(int style) {
        // The gravity applies to both title and content. Any style other than 1 left-aligns the
        // text and centres it vertically.
        int gravity = style == 1 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        txt_title.setGravity(gravity);
        txt_content.setGravity(gravity);
        return this;
    }

    /**
     * 只给一个值时用于所有按钮，下同。
     */
    public NormalDialog btnTextSize(float... sizes) {
        for (int i = 0; i < btns.length; i++) {
            // The index is capped at the last given value: one size applies to both buttons, two
            // sizes go one per button, and extra values are ignored. An empty call throws.
            btns[i].setTextSize(sizes[Math.min(i, sizes.length - 1)]);
        }
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        for (int i = 0; i < btns.length; i++) {
            btns[i].setTextColor(colors[Math.min(i, colors.length - 1)]);
        }
        return this;
    }

    /**
     * 1：只留确定键；2：取消和确定。
     */
    public NormalDialog btnNum(int num) {
        // Only the cancel button is toggled: any num of 1 or less hides it and anything above 1
        // shows it. Submit always stays visible.
        btns[0].setVisibility(num > 1 ? View.VISIBLE : View.GONE);
        return this;
    }
}
