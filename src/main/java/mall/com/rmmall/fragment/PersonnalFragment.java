/*
 * Builds the account page of the app: it shows the user's name, level and commission, and routes
 * taps on its rows to other screens. When the view is created, it posts to the queryuser endpoint
 * to fill the header. The card and authentication rows send that same query again and decide from
 * the returned flags whether to navigate or show a toast. Every such response takes one of three
 * branches: "0000" means success and carries the user record as JSON text under "date", "700"
 * clears the stored token and restarts at login, and any other code toasts the server message. The
 * customer-service row opens a centered popup, and its two choices open a bottom confirm popup
 * that launches QQ chat or the dialer; both popups share the params and centerPopWindow fields.
 */
package mall.com.rmmall.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseApplication;
import mall.com.rmmall.mine.AboutActivity;
import mall.com.rmmall.mine.AddressActivity;
import mall.com.rmmall.mine.AuthenticationNameActivity;
import mall.com.rmmall.mine.AuthenticationPayActivity;
import mall.com.rmmall.mine.DealConsumerActivity;
import mall.com.rmmall.mine.DealPwdActivity;
import mall.com.rmmall.mine.DealTelActivity;
import mall.com.rmmall.mine.GsAuthenticationActivity;
import mall.com.rmmall.mine.ManualActivity;
import mall.com.rmmall.mine.QuitActivity;
import mall.com.rmmall.mine.SettlementCardActivity;
import mall.com.rmmall.mine.SpreadActivity;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

public class PersonnalFragment extends Fragment implements View.OnClickListener{

    /**
     * Application context used as the component source for every Intent built here; it comes from
     * newInstance or from the fallback in onCreateView.
     */
    private Context context;
    private LinearLayout ll_top;
    private TextView vip_style;
    private TextView vip_name;
    private TextView total_balance;
    private LinearLayout deal_pwd;
    private LinearLayout deal_tel;
    private LinearLayout deal_settle;
    private LinearLayout deal_consumer;
    private LinearLayout authentication_tel;
    private LinearLayout authentication_name;
    private LinearLayout authentication_gongshang;
    private LinearLayout authentication_pay;
    private LinearLayout shop_get_code;
    private LinearLayout shop_code;
    private LinearLayout reg_code;
    private LinearLayout share_code;
    private LinearLayout card;
    private LinearLayout ck_money;
    private LinearLayout believe_money;
    private LinearLayout no_pay_order;
    private LinearLayout no_send_order;
    private LinearLayout no_get_money;
    private LinearLayout customer;
    private LinearLayout no_judge;
    private LinearLayout ll_spread;
    private LinearLayout ll_share;
    private LinearLayout ll_judge;
    private LinearLayout ll_card;
    private LinearLayout ll_shop_manager;
    private LinearLayout ll_pin;
    private LinearLayout ll_manual;
    private LinearLayout ll_location;
    private LinearLayout ll_experience;
    private LinearLayout ll_customer;
    private LinearLayout ll_about;
    private LinearLayout ll_quit;
    /**
     * Replaced by a new popup each time showCenterPopwindow runs; the bottom popup's buttons
     * dismiss it, so showBottomPopwindow must only run after showCenterPopwindow has set this
     * field.
     */
    private PopupWindow centerPopWindow;
    /**
     * Attributes of the host activity's window, shared by both popups; each show and each dismiss
     * reads them fresh from the window before changing alpha, so a stale copy is never written
     * back.
     */
    private WindowManager.LayoutParams params;


    /**
     * context holds the application context from BaseApplication and is set here; an instance the
     * system rebuilds through the bare constructor takes the application context in onCreateView,
     * so every Intent built from context has one.
     */
    public static PersonnalFragment newInstance(){
        PersonnalFragment fragment = new PersonnalFragment();
        fragment.context = BaseApplication.getContext();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment restored by the system skips newInstance, so context is still null at this
        // point; onCreateView runs only while the fragment is attached, which makes getActivity
        // usable for the fallback.
        if (context == null) context = getActivity().getApplicationContext();

        // This colours the status bar of the whole host activity, not just this page, and it runs
        // again each time the view is recreated.
        StatusBarUtil.setColor(getActivity(),getResources().getColor(R.color.quitBg));
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        // ll_top is never changed after this; it serves only as the anchor whose window token both
        // popups need for showAtLocation.
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        vip_style = (TextView) view.findViewById(R.id.vip_style);
        vip_name = (TextView) view.findViewById(R.id.vip_name);
        total_balance = (TextView) view.findViewById(R.id.total_balance);
        deal_pwd = (LinearLayout) view.findViewById(R.id.deal_pwd);
        deal_pwd.setOnClickListener(this);
        deal_tel = (LinearLayout) view.findViewById(R.id.deal_tel);
        deal_tel.setOnClickListener(this);
        deal_settle = (LinearLayout) view.findViewById(R.id.deal_settle);
        deal_settle.setOnClickListener(this);
        deal_consumer = (LinearLayout) view.findViewById(R.id.deal_consumer);
        deal_consumer.setOnClickListener(this);
        authentication_tel = (LinearLayout) view.findViewById(R.id.authentication_tel);
        authentication_tel.setOnClickListener(this);
        authentication_name = (LinearLayout) view.findViewById(R.id.authentication_name);
        authentication_name.setOnClickListener(this);
        authentication_gongshang = (LinearLayout) view.findViewById(R.id.authentication_gongshang);
        authentication_gongshang.setOnClickListener(this);
        authentication_pay = (LinearLayout) view.findViewById(R.id.authentication_pay);
        authentication_pay.setOnClickListener(this);
        shop_get_code = (LinearLayout) view.findViewById(R.id.shop_get_code);
        shop_get_code.setOnClickListener(this);
        shop_code = (LinearLayout) view.findViewById(R.id.shop_code);
        shop_code.setOnClickListener(this);
        reg_code = (LinearLayout) view.findViewById(R.id.reg_code);
        reg_code.setOnClickListener(this);
        share_code = (LinearLayout) view.findViewById(R.id.share_code);
        share_code.setOnClickListener(this);
        card = (LinearLayout) view.findViewById(R.id.card);
        card.setOnClickListener(this);
        ck_money = (LinearLayout) view.findViewById(R.id.ck_money);
        ck_money.setOnClickListener(this);
        believe_money = (LinearLayout) view.findViewById(R.id.believe_money);
        believe_money.setOnClickListener(this);
        no_pay_order = (LinearLayout) view.findViewById(R.id.no_pay_order);
        no_pay_order.setOnClickListener(this);
        no_send_order = (LinearLayout) view.findViewById(R.id.no_send_order);
        no_send_order.setOnClickListener(this);
        no_get_money = (LinearLayout) view.findViewById(R.id.no_get_money);
        no_get_money.setOnClickListener(this);
        customer = (LinearLayout) view.findViewById(R.id.customer);
        customer.setOnClickListener(this);
        no_judge = (LinearLayout) view.findViewById(R.id.no_judge);
        no_judge.setOnClickListener(this);
        ll_spread = (LinearLayout) view.findViewById(R.id.ll_spread);
        ll_spread.setOnClickListener(this);
        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        ll_judge = (LinearLayout) view.findViewById(R.id.no_judge);
        ll_judge.setOnClickListener(this);
        ll_card = (LinearLayout) view.findViewById(R.id.ll_card);
        ll_card.setOnClickListener(this);
        ll_shop_manager = (LinearLayout) view.findViewById(R.id.ll_shop_manager);
        ll_shop_manager.setOnClickListener(this);
        ll_pin = (LinearLayout) view.findViewById(R.id.ll_pin);
        ll_pin.setOnClickListener(this);
        ll_manual = (LinearLayout) view.findViewById(R.id.ll_manual);
        ll_manual.setOnClickListener(this);
        ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
        ll_location.setOnClickListener(this);
        ll_experience = (LinearLayout) view.findViewById(R.id.ll_experience);
        ll_experience.setOnClickListener(this);
        ll_customer = (LinearLayout) view.findViewById(R.id.ll_customer);
        ll_customer.setOnClickListener(this);
        ll_about = (LinearLayout) view.findViewById(R.id.ll_about);
        ll_about.setOnClickListener(this);
        ll_quit = (LinearLayout) view.findViewById(R.id.ll_quit);
        ll_quit.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is sent on every view creation, including a return from the back stack, so
        // the header reflects the server's current values each time the page is rebuilt.
        OkGo.post("https://app.mall.example/port/user/queryuser").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // An empty body, or one that comes after the fragment has left its activity, is
                // ignored without a toast or any view change.
                if (!TextUtils.isEmpty(s) && isAdded()){
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String code = jsonObject.getString("code");
                    if ("0000".equals(code)){
                        // The user record sits under "date" as JSON text and is parsed a second
                        // time; for example
                        // {"code":"0000","date":"{\"realname\":\"A\",\"levelname\":\"B\",\"commission\":12.5}"}
                        // yields the record with those three keys.
                        String date = jsonObject.getString("date");
                        JSONObject result = JSONObject.parseObject(date);

                        String realName = result.getString("realname");
                        // A missing or empty realname or levelname leaves whatever text the layout
                        // or an earlier response already put there.
                        if (!TextUtils.isEmpty(realName)){
                            vip_name.setText(realName);
                        }
                        String levelname = result.getString("levelname");
                        if (!TextUtils.isEmpty(levelname)){
                            vip_style.setText(levelname);
                        }
                        double commission = result.getDouble("commission");
                        // String concatenation of a double always prints a decimal part: 12.5
                        // shows as "12.5" and 100 shows as "100.0".
                        total_balance.setText(""+commission);

                    }else if ("700".equals(code)) {
                        // The token is blanked before login starts; NEW_TASK is needed because the
                        // Intent comes from an application context, and CLEAR_TASK removes the
                        // current stack so Back cannot return to this page.
                        SharedPreferencesUtils.setParam(context, "token", "");
                        Intent intent = new Intent(context, LoginActivity.class).setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // The isAdded check above guarantees getActivity still returns the host
                        // here, even though the login screen has just been launched.
                        ToastUtil.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Network failures and callback errors that OkGo reports both end here; the header
                // views are left unchanged and only a generic toast is shown.
                ToastUtil.makeText(getActivity(),"数据出现异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the ids with a case below do anything; any other view that uses this listener falls
        // through to default and is ignored.
        switch (v.getId()){
            case R.id.deal_pwd://交易密码
                Intent intent = new Intent(context,DealPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.deal_tel://更改电话号码
                Intent intent1 = new Intent(context,DealTelActivity.class);
                startActivity(intent1);
                break;
            case R.id.deal_settle://结算卡
                // isSetMsg checks the account flags on the server first and opens the card screen
                // only when both required flags equal "100".
                isSetMsg("settle");
                break;
            case R.id.deal_consumer://消费卡
                isSetMsg("consumer");
                break;
            case R.id.authentication_tel:
                // This re-queries the user instead of reusing the header response, so it sees the
                // server's current flags; it reads only isrealnameauth and answers with one of two
                // toasts, never opening a screen.
                OkGo.post("https://app.mall.example/port/user/queryuser").execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (!TextUtils.isEmpty(s) && isAdded()){
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)){
                                String date = jsonObject.getString("date");
                                JSONObject result = JSONObject.parseObject(date);
                                // A missing flag gives null, and "100".equals(null) is false, so
                                // an absent flag is treated the same as not authenticated.
                                String isrealnameauth = result.getString("isrealnameauth");
                                if ("100".equals(isrealnameauth)){
                                    ToastUtil.makeText(getActivity(),"您已电话认证",Toast.LENGTH_SHORT).show();
                                }else{
                                    ToastUtil.makeText(getActivity(),"请先实名认证",Toast.LENGTH_SHORT).show();
                                }
                            }else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(context, "token", "");
                                Intent intent = new Intent(context, LoginActivity.class).setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.makeText(getActivity(),"数据出现异常",Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.authentication_name:
                // Same query as above, but here an account without isrealnameauth equal to "100"
                // is sent to the name authentication screen; an account that has it gets a toast
                // instead.
                OkGo.post("https://app.mall.example/port/user/queryuser").execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (!TextUtils.isEmpty(s) && isAdded()){
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)){
                                String date = jsonObject.getString("date");
                                JSONObject result = JSONObject.parseObject(date);
                                String isrealnameauth = result.getString("isrealnameauth");
                                if ("100".equals(isrealnameauth)){
                                    ToastUtil.makeText(getActivity(),"您已实名认证",Toast.LENGTH_SHORT).show();
                                }else{
                                    // The Intent is built inside the callback, so the screen opens
                                    // only after the server answers and only while the fragment is
                                    // still added.
                                    Intent intent = new Intent(context,AuthenticationNameActivity.class);
                                    startActivity(intent);
                                }
                            }else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(context, "token", "");
                                Intent intent = new Intent(context, LoginActivity.class).setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.makeText(getActivity(),"数据出现异常",Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.authentication_gongshang:
                Intent intent2 = new Intent(context,GsAuthenticationActivity.class);
                startActivity(intent2);
                break;
            case R.id.authentication_pay:
                Intent intent3 = new Intent(context,AuthenticationPayActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_customer://客服

                // The centered chooser popup comes first; the call or QQ confirmation comes from
                // its rows, not from this tap.
                showCenterPopwindow();
                break;
            case R.id.ll_spread:
                Intent intent5 = new Intent(context,SpreadActivity.class);
                startActivity(intent5);
                break;
            case R.id.ll_location:
                Intent intent6 = new Intent(context,AddressActivity.class);
                startActivity(intent6);
                break;
            case R.id.ll_manual:
                Intent intent7 = new Intent(context,ManualActivity.class);
                startActivity(intent7);
                break;
            case R.id.ll_about:
                Intent intent4 = new Intent(context,AboutActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_quit:
                Intent intent9 = new Intent(context,QuitActivity.class);
                startActivity(intent9);
                break;
            default:
                break;
        }
    }




    /**
     * Inflates the customer-service chooser and shows it centred over the page; a new PopupWindow
     * is built on every call and stored in centerPopWindow so the bottom popup can close it later.
     */
    private void showCenterPopwindow() {
        View popView = View.inflate(context, R.layout.center_pop_cutomer, null);
        final LinearLayout ll_qq = (LinearLayout) popView.findViewById(R.id.ll_qq);
        LinearLayout ll_tel = (LinearLayout) popView.findViewById(R.id.ll_tel);
        final ImageView select_qq = (ImageView) popView.findViewById(R.id.select_qq);
        final ImageView select_tel = (ImageView) popView.findViewById(R.id.select_tel);
        centerPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerPopWindow.setFocusable(true);// 设置PopupWindow可获得焦点
        centerPopWindow.setOutsideTouchable(false);// 点击屏幕其他地方不关闭
        ColorDrawable dw = new ColorDrawable(0x00000000);
        centerPopWindow.setBackgroundDrawable(dw);// 透明背景

        // Dimming changes the whole activity window to 70% opacity rather than drawing an overlay;
        // the dismiss listener below sets it back to 1.
        params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);

        centerPopWindow.showAtLocation(ll_top,
                Gravity.CENTER, 0, 0);

        // The listener is attached after showAtLocation, which is fine because it fires only when
        // the popup closes.
        centerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

        // The chooser stays open underneath; tapping QQ opens the type 0 confirmation and swaps
        // the two icons so QQ is shown as selected.
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomPopwindow(0);
                select_tel.setBackgroundResource(R.drawable.no_select_tel);
                select_qq.setBackgroundResource(R.drawable.select_qq);
            }
        });
        // Tapping the phone row opens the type 1 confirmation and marks the phone icon as
        // selected, the mirror of the QQ row.
        ll_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomPopwindow(1);
                select_qq.setBackgroundResource(R.drawable.no_select_qq);
                select_tel.setBackgroundResource(R.drawable.select_tel);

            }
        });
    }

    /**
     * type 0 sets up a QQ chat and type 1 a phone call; any other value keeps the layout's title,
     * and submit then only closes both popups.
     */
    private void showBottomPopwindow(final int type) {
        View popView = View.inflate(context, R.layout.bottom_pop_cutomer, null);
        TextView txt_title = (TextView) popView.findViewById(R.id.txt_title);
        Button btn_submit = (Button) popView.findViewById(R.id.btn_submit);
        Button btn_cancel = (Button) popView.findViewById(R.id.btn_cancel);
        if(type == 0){
            txt_title.setText("确定打开QQ功能与客服取得联系？");
        }else if(1 == type) {
            txt_title.setText("确定打开通话功能与客服取得联系？");
        }
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);// 设置PopupWindow可获得焦点
        popWindow.setOutsideTouchable(false);// 点击屏幕其他地方不关闭
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popWindow.setBackgroundDrawable(dw);// 透明背景

        // The window is already at 0.7 from the chooser, so this keeps it there; each dismiss
        // listener restores 1, so closing both popups leaves the window fully opaque whichever
        // closes first.
        params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);


        popWindow.showAtLocation(ll_top,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == 0){
                    // Both checks must pass, or nothing is launched and the popups still close
                    // without any message: QQ has to be installed and some activity must resolve
                    // the URI.
                    if (isQQClientAvailable(context)){
                        String url="mqqwpa://im/chat?chat_type=wpa&uin=10000";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (isValidIntent(context, intent)){
                            startActivity(intent);
                        }
                    }
                }else if(1 == type){
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // starts without the user confirming there.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // 需要拨打的电话号码
                    String phoneNumber = "400-000-0000";
                    Uri data = Uri.parse("tel:" + phoneNumber);
                    intent.setData(data);
                    // This is started through the application context, not the fragment, and
                    // Android requires FLAG_ACTIVITY_NEW_TASK for an activity started from a
                    // non-activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Both popups close after submit even when nothing was launched; centerPopWindow
                // refers to the most recent chooser.
                centerPopWindow.dismiss();
                popWindow.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the chooser as well, so the user goes straight back to the page
                // rather than to the chooser.
                centerPopWindow.dismiss();
                popWindow.dismiss();
            }
        });
    }

    /**
     * 判断qq是否可用
     */
    public static boolean isQQClientAvailable(Context context) {
        // Walks every installed package and returns true on the first whose name matches either QQ
        // package, ignoring case; an empty or null list gives false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when at least one activity can handle the Intent, letting the caller skip
     * startActivity instead of facing ActivityNotFoundException.
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }


    /**
     * type is "settle" or "consumer" and picks which card screen opens; any other string passes
     * the same checks but opens nothing.
     */
    public void isSetMsg(final String type){
        OkGo.post("https://app.mall.example/port/user/queryuser").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (!TextUtils.isEmpty(s) && isAdded()){
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String code = jsonObject.getString("code");
                    if ("0000".equals(code)){
                        String date = jsonObject.getString("date");
                        JSONObject result = JSONObject.parseObject(date);
                        String isrealnameauth = result.getString("isrealnameauth");
                        // The flags are checked in order, first isrealnameauth and then
                        // ismobileauth; for example isrealnameauth "100" with ismobileauth "0"
                        // gives the first toast below, and isrealnameauth "0" gives the second
                        // toast whatever ismobileauth holds.
                        if ("100".equals(isrealnameauth)){//实名
                            String ismobileauth = result.getString("ismobileauth");
                           if ("100".equals(ismobileauth)){//电话
                                    if ("settle".equals(type)){
                                        Intent intent = new Intent(context,SettlementCardActivity.class);
                                        startActivity(intent);
                                    }else if ("consumer".equals(type)){
                                        Intent intent = new Intent(context,DealConsumerActivity.class);
                                        startActivity(intent);
                                    }
                                    }else{
                                ToastUtil.makeText(getActivity(),"请先在我的里面设置支付密码",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            ToastUtil.makeText(getActivity(),"请先在我的里面进行实名认证",Toast.LENGTH_SHORT).show();
                        }
                    }else if ("700".equals(code)) {
                        // Same session-expiry path as the header request: the token is blanked,
                        // login starts in a cleared task, and the server message is toasted.
                        SharedPreferencesUtils.setParam(context, "token", "");
                        Intent intent = new Intent(context, LoginActivity.class).setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ToastUtil.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure nothing opens; the user only sees the generic toast and can tap the
                // row again to retry.
                ToastUtil.makeText(getActivity(),"数据出现异常",Toast.LENGTH_SHORT).show();
            }
        });
    }


}
