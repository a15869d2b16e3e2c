/*
 * Starts adding a bank card. When the screen is set up it fetches the user profile and prefills
 * the cardholder name from it. It then checks the entered card number and passes the name, the
 * number and an optional type on to AddBankMsgActivity. The type comes from the launching intent
 * and is forwarded unchanged. The screen closes itself when a "mall.add.bank" event reaches
 * onChange, so whoever posts that event also dismisses this screen.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.intent.CommUtils;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

public class AddBankActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView card_name;
    private TextView card_number;
    private Button next;

    /**
     * Stays empty unless the launching intent carries "intentType". getStringExtra gives null when
     * that extra is absent, and onClick handles both empty and null through TextUtils.isEmpty.
     */
    private String intentType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first so that findViewById in initView finds these views whenever it
        // is called.
        setContentView(R.layout.activity_add_bank);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        if (intent != null){
            intentType = intent.getStringExtra("intentType");
        }
    }

    @Override
    public void initView() {
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        card_name = findViewById(R.id.card_name);
        card_number = findViewById(R.id.card_number);
        next = findViewById(R.id.next);
        next.setOnClickListener(this);

        // This class sends the request with no parameters. Only a "0000" code fills in the name,
        // and any other code shows the server's message.
        OkGo.post("https://app.shop.example/port/user/queryuser").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // An empty body is ignored silently, and the name field stays as it was.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String code = jsonObject.getString("code");
                    if ("0000".equals(code)) {
                        // The "date" field holds the profile as a JSON string, so it is parsed a
                        // second time to reach "realname". An empty name leaves the field
                        // untouched.
                        String date = jsonObject.getString("date");
                        String realName = JSONObject.parseObject(date).getString("realname");
                        if (!TextUtils.isEmpty(realName)) {
                            card_name.setText(realName);
                        }
                    } else if ("700".equals(code)) {
                        // Code "700" clears the stored token and restarts at LoginActivity.
                        // CLEAR_TASK with NEW_TASK drops every activity in the current task, this
                        // one included, and then the server message is shown.
                        SharedPreferencesUtils.setParam(AddBankActivity.this, "token", "");
                        Intent intent = new Intent(AddBankActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        ToastUtil.makeText(AddBankActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(AddBankActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Network failures only show a generic toast, and whatever is already in the name
                // field stays there.
                ToastUtil.makeText(AddBankActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void loaderData() {

    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {
        // Finishing on this event type is the only reaction here, and any other notifyInfo is
        // ignored.
        if (notifyInfo.getEventType().equals("mall.add.bank")) {
            finish();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"mall.add.bank"};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.next:
                // The checks run in order and stop at the first failure: an empty holder name
                // first, then an empty number or one that CommUtils.checkBankCard rejects.
                String cardName = card_name.getText().toString();
                String cardNumber = card_number.getText().toString();
                if (TextUtils.isEmpty(cardName)) {
                    ToastUtil.makeText(this, "持卡人姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(cardNumber) || !CommUtils.checkBankCard(cardNumber)) {
                    ToastUtil.makeText(this, "请输入正规的卡号", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(this, AddBankMsgActivity.class);
                // The "bankName" extra carries the holder name, not the name of a bank.
                intent.putExtra("bankName", cardName);
                intent.putExtra("bankNumber", cardNumber);
                // The "type" extra is added only when a non-empty intentType arrived, so otherwise
                // the next screen finds it absent.
                if (!TextUtils.isEmpty(intentType)) {
                    intent.putExtra("type", intentType);
                }
                startActivity(intent);
                break;
        }
    }
}
