/*
 * Phone verification screen with a 60-second resend countdown. The timer starts as soon as the
 * screen is created, hides the get-code button while it runs, and shows the remaining seconds in
 * send_code. When it finishes the button comes back, and tapping it starts the countdown again.
 * The next button shows a completion toast and closes the screen without reading the name, phone
 * or code fields.
 */
package mall.com.rmmall.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;

public class AuthenticationTelActivity extends BaseActivity implements View.OnClickListener {

    private EditText          ed_name, ed_tel, ed_code;
    private TextView          getCode, send_code;
    private Button next;
    private TimeCount time;
    private ImageView img_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_authentication_tel);
        super.onCreate(savedInstanceState);
        // The timer runs for 60000 ms with a tick every 1000 ms, so the label counts down from
        // about 60 seconds.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_tel = (EditText) findViewById(R.id.ed_tel);
        ed_code = (EditText) findViewById(R.id.ed_code);
        getCode = (TextView) findViewById(R.id.getCode);
        send_code = (TextView) findViewById(R.id.send_code);
        next = (Button) findViewById(R.id.next);

        img_back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void loaderData() {

    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    @Override
    protected String[] getObserverEventType() {
        return new String[0];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.getCode:
                // Every tick makes getCode unclickable, so this restart can only be reached after
                // onFinish has restored the button.
                time.start();
                break;
            case R.id.next:
                ToastUtil.makeText(this, "恭喜您已完成手机认证", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setVisibility(View.GONE);
            getCode.setClickable(false);
            send_code.setVisibility(View.VISIBLE);
            // Integer division drops the fraction, so 59500 ms left shows as 59.
            send_code.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            getCode.setVisibility(View.VISIBLE);
            getCode.setClickable(true);
            send_code.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so the timer no longer updates views of a destroyed
        // screen.
        time.cancel();
    }
}
