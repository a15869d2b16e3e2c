/*
 * Collects a payment amount through an on-screen keypad and forwards it to UnionPayActivity. The
 * field's system keyboard is suppressed, so the text changes only through setEdText, which appends
 * a key's label, and deleteEdText, which drops the last character. Pressing pay first checks that
 * the text is a whole number of at least 100 with no leading zero. It then passes the original
 * string on as the "money" extra.
 */
package mall.com.rmmall.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;

import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;

public class UnionActivity extends BaseActivity implements View.OnClickListener{

    private EditText union_money;
    private ImageView img_back;
    private TextView one,two,three,four,five,six,seven,eight,nine,dot,zero,hundred;
    private LinearLayout delete;
    private LinearLayout pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_union);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        union_money=(EditText)findViewById(R.id.union_money);
        // On API 10 and lower the field gets TYPE_NULL so no keyboard opens. Newer versions keep
        // the field editable with a cursor and hide the keyboard through the window instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            union_money.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // setShowSoftInputOnFocus is looked up by reflection, so if it cannot be found or
            // invoked the exception is only printed and the keyboard may still appear on focus.
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus",boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(union_money, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        one=(TextView)findViewById(R.id.one);
        one.setOnClickListener(this);
        two=(TextView)findViewById(R.id.two);
        two.setOnClickListener(this);
        three=(TextView)findViewById(R.id.three);
        three.setOnClickListener(this);
        four=(TextView)findViewById(R.id.four);
        four.setOnClickListener(this);
        five=(TextView)findViewById(R.id.five);
        five.setOnClickListener(this);
        six=(TextView)findViewById(R.id.six);
        six.setOnClickListener(this);
        seven=(TextView)findViewById(R.id.seven);
        seven.setOnClickListener(this);
        eight=(TextView)findViewById(R.id.eight);
        eight.setOnClickListener(this);
        nine=(TextView)findViewById(R.id.nine);
        nine.setOnClickListener(this);
        dot=(TextView)findViewById(R.id.dot);
        dot.setOnClickListener(this);
        zero=(TextView)findViewById(R.id.zero);
        zero.setOnClickListener(this);
        // The hundred key appends its own label text, just like the digit keys.
        hundred=(TextView)findViewById(R.id.hundred);
        hundred.setOnClickListener(this);
        delete=(LinearLayout) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        pay=(LinearLayout)findViewById(R.id.pay);
        pay.setOnClickListener(this);
    }

    @Override
    public void initVariables() {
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.delete:
                deleteEdText();
                break;
            case R.id.dot:
                setEdText(dot);
                break;
            case R.id.eight:
                setEdText(eight);
                break;
            case R.id.five:
                setEdText(five);
                break;
            case R.id.four:
                setEdText(four);
                break;
            case R.id.hundred:
                setEdText(hundred);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.nine:
                setEdText(nine);
                break;
            case R.id.one:
                setEdText(one);
                break;
            case R.id.seven:
                setEdText(seven);
                break;
            case R.id.six:
                setEdText(six);
                break;
            case R.id.three:
                setEdText(three);
                break;
            case R.id.two:
                setEdText(two);
                break;
            case R.id.zero:
                setEdText(zero);
                break;
            case R.id.pay:
                // Example: "150" passes every check and is sent, while "" fails the empty check,
                // "05" the leading-zero check, "12.5" the parse and "99" the minimum.
                String money = union_money.getText().toString();
                if (TextUtils.isEmpty(money)){
                    ToastUtil.makeText(UnionActivity.this,"请输入金额",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Taking the first character cannot fail here because the empty case has already
                // returned. Any amount starting with zero is rejected, including "0" and "0.5".
                String oneNum = money.substring(0,1);
                if ("0".equals(oneNum)){
                    ToastUtil.makeText(UnionActivity.this,"请输入正确金额",Toast.LENGTH_SHORT).show();
                    return;
                }
                int moneyNum;
                try {
                    // parseInt also rejects values above Integer.MAX_VALUE, such as "3000000000",
                    // which get the same toast.
                    moneyNum = Integer.parseInt(money);
                } catch (NumberFormatException e) {
                    // the dot key can produce text that is not a whole number
                    ToastUtil.makeText(UnionActivity.this,"请输入正确金额",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The test is strictly below 100, so exactly 100 is accepted.
                if (moneyNum<100){
                    ToastUtil.makeText(UnionActivity.this,"金额应大于100",Toast.LENGTH_SHORT).show();
                    return;
                }
                // This screen is not finished, so going back from the next screen returns here
                // with the amount still entered.
                Intent intent = new Intent(UnionActivity.this,UnionPayActivity.class);
                intent.putExtra("money",money);
                startActivity(intent);
                break;
        }
    }

    public void setEdText(TextView tv){
        // The current text is trimmed before the key's label is appended, and the cursor is moved
        // to the end so it follows each new character.
        String text = union_money.getText().toString().trim();
        StringBuffer sbContent = new StringBuffer(text);
        sbContent.append(tv.getText().toString());
        union_money.setText(sbContent.toString());
        union_money.setSelection(union_money.getText().length());
    }

    public void deleteEdText(){
        String text = union_money.getText().toString().trim();
        // Empty text is left as is; otherwise only the final character is removed, so "125"
        // becomes "12".
        if (!TextUtils.isEmpty(text)){
            StringBuffer sbContent = new StringBuffer(text);
            sbContent.deleteCharAt(text.length()-1);
            union_money.setText(sbContent.toString());
            union_money.setSelection(union_money.getText().length());
        }
    }
}
