/*
 * Signs a user in with a phone number and password, and remembers every number that passed input
 * validation. loaderData reads the remembered numbers from shared preferences into phoneList. On
 * the login click the input is checked, the list plus the new number is written back, and a POST
 * sends the number and the hashed password. A "0000" reply code stores the returned token, opens
 * MainActivity and closes this screen, while other codes show the server's message. Other clicks
 * open registration or password reset, or toggle password visibility, and showPhonePopwindow can
 * offer a list of numbers as a dropdown under a field.
 */
package mall.com.rmmall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mall.com.rmmall.adapter.PopAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.base.BaseApplication;
import mall.com.rmmall.utils.AggregateUtils;
import mall.com.rmmall.utils.EncryptionAndDecryptUtil;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.intent.CommUtils;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录页
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private EditText login_phone,login_pwd;
    private TextView forget_pwd;
    private Button btn_login,btn_register;
    private ImageView img_show;
    /**
     * Visibility flag read and flipped by isShowPwd; it starts false, so the first tap on the eye
     * icon masks the password and the second tap shows it.
     */
    private Boolean isShow = false;
    private WindowManager.LayoutParams params;
    /**
     * Filled only in loaderData, so a number saved by a login during this session appears here
     * only after a later load.
     */
    private List<String> phoneList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        login_phone = findViewById(R.id.login_phone);
        login_phone.setOnClickListener(this);
        login_pwd = findViewById(R.id.login_pwd);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        forget_pwd = findViewById(R.id.forget_pwd);
        img_show = findViewById(R.id.img_show);
        img_show.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);

    }

    @Override
    public void loaderData() {
        // The preference holds the map serialized by AggregateUtils.transMapToString in onClick;
        // with the empty default nothing was ever saved and the list stays empty.
        String savedPhones = (String) SharedPreferencesUtils.getParam(LoginActivity.this,"phoneMap","");
        if (!TextUtils.isEmpty(savedPhones)){
            Map<String,String> maps = AggregateUtils.transStringToMap(savedPhones);
            Iterator<Map.Entry<String,String>> iter = maps.entrySet().iterator();
            while (iter.hasNext()){
                Map.Entry<String,String> entry = iter.next();
                // Only values are kept; onClick stores each number as both key and value, so
                // either side yields the same numbers.
                phoneList.add(entry.getValue());
            }
        }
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
        switch (v.getId()){
            case R.id.btn_login:
                String phoneNumber = login_phone.getText().toString();
                String pwd = login_pwd.getText().toString();
                // A number passes only with exactly 11 characters and CommUtils.isPhone's
                // approval; "1380013800" (10 digits) fails on length before isPhone is even
                // called.
                if (!TextUtils.isEmpty(phoneNumber)&&phoneNumber.length()==11&& CommUtils.isPhone(phoneNumber)){
                    // Bounds are inclusive: "abc123" (6 characters) and a 16-character password
                    // pass, while "abc12" (5) or 17 characters get the password-format toast.
                    if (!TextUtils.isEmpty(pwd)&&pwd.length()>=6&&pwd.length()<=16){
                        Map<String, String> map = new HashMap<>();
                        // Rebuilds the map from the remembered list, then adds the typed number;
                        // map keys collapse duplicates, so logging in twice with one number keeps
                        // a single entry.
                        if (phoneList.size()>0){
                            for (int i = 0; i < phoneList.size() ; i++) {
                                map.put(phoneList.get(i),phoneList.get(i));
                            }
                        }
                        map.put(phoneNumber,phoneNumber);
                        // Written before the request is sent, so the number is remembered even
                        // when the server later rejects the login or the request fails.
                        SharedPreferencesUtils.setParam(LoginActivity.this,"phoneMap",AggregateUtils.transMapToString(map));
                        showDialog(LoginActivity.this);
                        OkGo.post("https://app.mall.example/auth")
                                .params("name",phoneNumber)
                                .params("password",EncryptionAndDecryptUtil.EncryptionByMD5(pwd).toUpperCase())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        // Hidden first so the progress dialog closes on every
                                        // success path, including an empty body, which then shows
                                        // no message at all.
                                        HideDialog();
                                        if (!TextUtils.isEmpty(s)){
                                            JSONObject jsonObject = JSONObject.parseObject(s);
                                            String code = jsonObject.getString("code");
                                            if ("0000".equals(code)){
                                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                // Stored under "token", the same key MainActivity
                                                // empties when a request answers "700";
                                                // BaseApplication.initOkGo is called only after this
                                                // store.
                                                SharedPreferencesUtils.setParam(LoginActivity.this,"token",jsonObject.getString("token"));
                                                BaseApplication.initOkGo();
                                                // Closing this screen keeps it off the back stack,
                                                // so Back from MainActivity does not return to the
                                                // login form.
                                                finish();
                                            }else {
                                                ToastUtil.makeText(LoginActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        // A failed request ends here instead of onSuccess, so the
                                        // dialog must be hidden in both callbacks.
                                        HideDialog();
                                        ToastUtil.makeText(LoginActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                                        super.onError(call, response, e);
                                    }
                                });
                    }else {
                        ToastUtil.makeText(this,"请输入6-16位正确的密码格式",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    ToastUtil.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_register://注册
                Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_pwd://忘记密码
                Intent intent1 = new Intent(LoginActivity.this,ForgetPwdActivity.class);
                startActivity(intent1);
                break;
            case R.id.img_show://是否查看密码
                isShowPwd();
                break;
        }
    }

    /**
     * Each call switches between plain and masked text and swaps the eye drawable to match the new
     * state.
     */
    public void isShowPwd(){
        if (isShow){
            img_show.setImageDrawable(getResources().getDrawable(R.drawable.eye_open));
            login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            int index = login_pwd.getText().toString().length();
            // The caret is put back at the end of the text after the transformation changes, e.g.
            // index 8 for an 8-character password.
            login_pwd.setSelection(index);
            isShow = !isShow;
        }else {
            img_show.setImageDrawable(getResources().getDrawable(R.drawable.eye_close));
            login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            int index = login_pwd.getText().toString().length();
            login_pwd.setSelection(index);
            isShow = !isShow;
        }
    }

    /**
     * Builds a dropdown exactly as wide as txtView and anchored below it, listing the strings
     * through PopAdapter; tapping a row copies that string into txtView and closes the popup.
     */
    private void showPhonePopwindow(final EditText txtView, final List<String> list) {
        View popView = View.inflate(this, R.layout.pop_view, null);
        ListView lv = (ListView) popView.findViewById(R.id.lv_pop);
        final PopupWindow popWindow = new PopupWindow(popView, txtView.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        // With outside touches enabled and a background drawable set, a tap outside the popup
        // closes it; the background is fully transparent so only the list is visible.
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(txtView);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popWindow.setBackgroundDrawable(dw);
        PopAdapter adapter = new PopAdapter(this);
        adapter.setDatas(list);
        lv.setAdapter(adapter);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, so it must be the same list handed to the
                // adapter.
                txtView.setText(list.get(position));
                popWindow.dismiss();
            }
        });
    }

}
