/*
 * Robolectric tests for the balance, withdrawal, profit-share and upgrade screens. Money reaches a
 * member through a referral: referral registers a second member who names the first as referrer.
 * BalanceApi.orderPaid then records a paid order for that friend, in hundredths, which the screens
 * show on the referrer's side; for example, 10000 shows as 100.00. Screens are opened with
 * Screens.open and tapped with click, and both wait for the backend's answers. Holding
 * BackendServer's lock, or using Backend.dropped, makes answers arrive late or get lost.
 */
package mall.com.rmmall.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.BackendServer;
import backend.BalanceApi;
import backend.PayApi;
import mall.com.rmmall.Backend;
import mall.com.rmmall.R;
import mall.com.rmmall.TestRechargeActivity;
import mall.com.rmmall.utils.webview.CommWebView;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

import static mall.com.rmmall.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** A new member registered with the referrer's phone, as the register screen sends it. */
    private static String referral(String referrer) throws Exception {
        // Registers the same way Backend.member does, but names the referrer. It skips the sign-in
        // step, so the referrer's saved token stays in place.
        String phone = Backend.newPhone();
        Backend.post("https://api.shop.example/api/noteinterface", "name", phone, "sign", Backend.md5(phone));
        Backend.post("https://api.shop.example/api/adduser", "name", phone, "password", Backend.md5("abc123"),
                "code", Backend.sms(phone), "refereeExt", referrer);
        return phone;
    }

    /**
     * Taps the view, then waits until the requests it sent are answered and their callbacks have
     * run.
     */
    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Backend.answer();
    }

    @Test
    public void withdrawToChosenCardLowersBalanceAndShowsInBill() throws Exception {
        String me = Backend.verifiedMember("abc123", "123456");
        // Adds two debit cards. The first one added is the default that the withdrawal screen
        // shows.
        Backend.card("2", "6222021234567890128");
        Backend.card("2", "6222021234567890136");
        click(open(BanlanceActivity.class, null), R.id.btn_reflect);
        // The balance is still zero, so the withdraw button stops at a toast.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // An order of 10000 paid by the referred friend gives the member 100.00, shown in all
        // three balance fields.
        BalanceApi.orderPaid(referral(me), "快捷支付", 10000);
        BanlanceActivity balance = open(BanlanceActivity.class, null);
        assertEquals("100.00", text(balance, R.id.banlance_money));
        assertEquals("￥100.00", text(balance, R.id.total_money));
        assertEquals("￥100.00", text(balance, R.id.reflect_money));
        balance.findViewById(R.id.btn_reflect).performClick();
        ReflectActivity reflect = open(ReflectActivity.class, shadowOf(balance).getNextStartedActivity());
        assertEquals("尾号为0128", text(reflect, R.id.bank_id));
        reflect.findViewById(R.id.ll_select).performClick();
        // The card list is started for a result, and its intent is kept so the result can be
        // delivered back below.
        ShadowActivity.IntentForResult forResult = shadowOf(reflect).getNextStartedActivityForResult();
        SelectPayBankActivity select = open(SelectPayBankActivity.class, forResult.intent);
        ((RecyclerView) select.findViewById(R.id.rv_pay_bank)).getChildAt(1).performClick();
        select.findViewById(R.id.btn_next).performClick();
        // Hands the select screen's result back with result code 2, which switches the withdrawal
        // screen to the new card.
        shadowOf(reflect).receiveResult(forResult.intent, 2, shadowOf(select).getResultIntent());
        assertEquals("尾号为0136", text(reflect, R.id.bank_id));
        ((EditText) reflect.findViewById(R.id.reflect_money)).setText("30");
        reflect.findViewById(R.id.btn_next).performClick();

        PopReflect pop = open(PopReflect.class, shadowOf(reflect).getNextStartedActivity());
        assertEquals("尾号为0136", text(pop, R.id.bank_id));
        EditText pwd = pop.findViewById(R.id.password);
        // Typing six digits submits by itself, and the wait lets the backend reject the wrong
        // password.
        pwd.setText("111111");
        Backend.answer();
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        pwd.setText("123456");
        Backend.answer();
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isFinishing());
        // The withdrawable amount drops from 100.00 by the 30 withdrawn to 70.00.
        assertEquals("￥70.00", text(open(BanlanceActivity.class, null), R.id.reflect_money));
        View row = ((RecyclerView) open(BillActivity.class, null).findViewById(R.id.rv_bill)).getChildAt(0);
        assertEquals("提现", text(row, R.id.shop_name));
        // The newest bill row is the withdrawal, shown as a negative amount.
        assertEquals("-30.00", text(row, R.id.bill_price));
    }

    private static void pick(BenefitActivity benefit, int id, int yearsAhead) {
        benefit.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker year = dialog.findViewById(R.id.year);
        // setValue does not fire the change listener, so the listener is called by hand to update
        // the dialog's date before submitting.
        year.setValue(year.getValue() + yearsAhead);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 0, year.getValue());
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    /** A drag whose request the network drops, then the same drag answered. */
    private static void dropThenDrag(final View view, final float fromY, final float toY) throws Exception {
        // The first drag's request is cancelled by the network and shows the error toast.
        // Repeating the drag then shows that a lost request does not block the next load.
        Backend.dropped(() -> drag(view, fromY, toY));
        assertEquals("数据出现异常", ShadowToast.getTextOfLatestToast());
        drag(view, fromY, toY);
        Backend.answer();
    }

    @Test
    public void profitShareFiltersByDateAndPages() throws Exception {
        String friend = referral(Backend.member("abc123"));
        for (int i = 1; i <= 11; i++) {
            // The friend pays 11 orders of 100 × i, from 100 to 1100. That sums to 6600, which
            // shows as ￥66.00, and the first page lists 10 of them.
            BalanceApi.orderPaid(friend, "快捷支付", 100 * i);
        }
        BenefitActivity benefit = open(BenefitActivity.class, null);
        RecyclerView list = benefit.findViewById(R.id.rv_benefit);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("￥66.00", text(benefit, R.id.benefit_total));
        View pull = benefit.findViewById(R.id.pull_refresh);
        ((View) list.getParent().getParent()).scrollTo(0, 100000);
        dropThenDrag(pull, 400, 100);
        assertEquals("数据加载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getAdapter().getItemCount());
        ((View) list.getParent().getParent()).scrollTo(0, 0);
        dropThenDrag(pull, 100, 400);
        assertEquals("数据刷新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.getAdapter().getItemCount());

        pick(benefit, R.id.start_day, 1);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1, Integer.parseInt(text(benefit, R.id.start_day).substring(0, 4)));
        // A start date a year ahead matches nothing, so the list is hidden and the empty-state
        // layout shows.
        click(benefit, R.id.search_benefit);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, benefit.findViewById(R.id.ll_refresh).getVisibility());
        // Picking with 0 years ahead still fires the listener, which puts both dates back in
        // range, so the search lists 10 again.
        pick(benefit, R.id.start_day, 0);
        pick(benefit, R.id.end_day, 0);
        click(benefit, R.id.search_benefit);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void upgradeOpensPayPageAndHeldTierGivesToast() throws Exception {
        Backend.member("abc123");
        PayApi.banksConfirm = true;
        UpdateActivity early;
        // While the lock is held, the backend answers nothing. The tap therefore comes before the
        // tier list arrives and must start nothing.
        synchronized (BackendServer.class) { // the stand-in answers nothing meanwhile: a tap before the tiers came
            early = Robolectric.buildActivity(UpdateActivity.class).setup().get();
            early.findViewById(R.id.btn_recharge).performClick();
        }
        Backend.answer();
        assertNull(shadowOf(early).getNextStartedActivity());
        UpdateActivity update = open(UpdateActivity.class, null);
        assertEquals("普通会员", text(update, R.id.vip_number));
        assertEquals("￥199.00", text(update, R.id.second_vip_money));
        click(update, R.id.btn_recharge);
        // With the tiers loaded, the upgrade tap starts the pay page and passes it a URL extra.
        Intent toPay = shadowOf(update).getNextStartedActivity();
        assertEquals(TestRechargeActivity.class.getName(), toPay.getComponent().getClassName());
        String payUrl = toPay.getStringExtra("payUrl");
        TestRechargeActivity page = open(TestRechargeActivity.class, toPay);
        WebView web = ((CommWebView) page.findViewById(R.id.webview)).getWebview();
        assertEquals(payUrl, shadowOf(web).getLastLoadedUrl());
        HttpUrl url = HttpUrl.get(payUrl);
        // Fetches the pay page directly to check that it names the next tier and offers a confirm
        // button.
        String html = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build())
                .execute().body().string();
        assertTrue(html.contains("白金会员") && html.contains("确认支付"));
        // Posts payConfirm, resolved against the pay URL, with the order number from its query.
        // This completes the upgrade on the backend.
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url.resolve("payConfirm"))
                .post(new FormBody.Builder().add("orderNo", url.queryParameter("orderNo")).build()).build()).execute();

        update = open(UpdateActivity.class, null);
        assertEquals("白金会员", text(update, R.id.vip_number));
        // A member already on the top tier gets a toast instead of a pay page.
        click(update, R.id.btn_recharge);
        assertEquals("您已是白金会员", ShadowToast.getTextOfLatestToast());
    }
}
