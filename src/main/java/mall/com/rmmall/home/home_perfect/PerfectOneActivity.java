/*
 * Shows a screen with a back image and two buttons. Tapping the back image closes the screen.
 * Tapping either button opens PerfecrSetMoneyActivity with a "moneyType" extra of "big" or
 * "little", so the next screen knows which amount option was picked.
 */
package mall.com.rmmall.home.home_perfect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.event.NotifyInfo;

/**
 *
 *  完美方案1
 */

public class PerfectOneActivity extends BaseActivity implements View.OnClickListener {


    private Button btn_little;
    private Button btn_big;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, which is the reverse of the
        // order used in PayPlanActivity.
        setContentView(R.layout.activity_perfect_one);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {

        img_back= (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        btn_little= (Button) findViewById(R.id.btn_little);
        btn_little.setOnClickListener(this);
        btn_big= (Button) findViewById(R.id.btn_big);
        btn_big.setOnClickListener(this);
    }

    @Override
    public void loaderData() {

    }

    @Override
    protected String[] getObserverEventType() {
        return new String[0];
    }

    @Override
    public void onClick(View view) {
        // The intent is built on every click, including the back image, where it is never used;
        // only the two button cases put an extra on it and start it.
        Intent intent = new Intent(this, PerfecrSetMoneyActivity.class);
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_big:
                intent.putExtra("moneyType","big");
                startActivity(intent);
                break;
            case R.id.btn_little:
                intent.putExtra("moneyType","little");
                startActivity(intent);
                break;
        }
    }

}
