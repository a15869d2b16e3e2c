/*
 * Drives the app's payment screens under Robolectric, opening each screen from the intent the
 * previous click started and letting the backend answer the HTTP requests after each step.
 * member() seeds a signed-in member with two cards, open() and next() chain the screens, and
 * toSelect()/select() create a 200 order and open its card choice for a given channel code. To
 * reach the failure paths, some tests hold the BackendServer class lock so requests stay in
 * flight, and drop() then cancels chosen calls on OkGo's client. The static PayApi.banksConfirm
 * flag is shared across tests and is reset by member().
 */
package mall.com.rmmall.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.lzy.okgo.OkGo;

import backend.BackendServer;
import backend.PayApi;
import mall.com.rmmall.Backend;
import mall.com.rmmall.MainActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.home.home_perfect.LittleMoneyPayActivity;
import mall.com.rmmall.home.home_perfect.PerfecrSetMoneyActivity;
import mall.com.rmmall.home.home_perfect.PerfectOneActivity;
import mall.com.rmmall.mine.OrderPayOneActivity;
import mall.com.rmmall.mine.OrderPayTwoActivity;
import mall.com.rmmall.mine.SettlementPayActivity;
import mall.com.rmmall.scan.ScanPayActivity;
import mall.com.rmmall.scan.TestScanActivity;
import mall.com.rmmall.utils.webview.CommWebView;
import okhttp3.Call;
import okhttp3.FormBody;

import static mall.com.rmmall.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * member() registers CREDIT as card type "1" and DEBIT as type "2"; masked numbers on screen,
     * such as 6222 **** **** 0128, keep DEBIT's first four and last four digits.
     */
    private static final String CREDIT = "4111111111111111", DEBIT = "6222021234567890128";

    /** A verified member with a credit and a settlement card. */
    private static String member() throws Exception {
        // The returned phone is what the SMS steps pass to Backend.sms to read the code sent to
        // that member.
        String phone = Backend.verifiedMember("abc123", "123456");
        Backend.card("1", CREDIT);
        Backend.card("2", DEBIT);
        // The flag is static, so it must be reset here: unconfirmedPaymentStaysUnpaid sets it
        // false, and every test calling member() starts with the bank confirming.
        PayApi.banksConfirm = true;
        return phone;
    }

    /** Opens the screen the intent names (a test's first screen: intent null). */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // With a null intent this compares the name with itself, so only chained screens are
        // really checked against the intent's target.
        assertEquals(screen.getName(), intent == null ? screen.getName() : intent.getComponent().getClassName());
        // setup() takes the activity through its opening lifecycle, which sends its startup
        // requests; answering them before returning means the caller reads a filled-in screen.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Backend.answer();
        return activity;
    }

    /** Taps the view, lets the stand-in answer and gives the screen started. */
    private static Intent next(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Backend.answer();
        // The click's replies are answered first, because some screens are started only from a
        // response callback; the result is null when nothing was started, and reading it takes it
        // off the queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent to the card choice of a new 200 order, for a channel. */
    private static Intent toSelect(String payType) throws Exception {
        // The order is created directly on the backend, not through the UI; its number comes back
        // under "date" and becomes the unionOrderNo extra.
        String orderNo = Backend.post("https://app.mall.example/port/fastPayBiz/addorder", "orderAmount", "200")
                .getJSONObject("date").getString("merchantOrderNo");
        // The payType extra is the channel code that decides where btn_next leads, as
        // otherChannelsOpenTheirScreens checks for four codes.
        return new Intent(RuntimeEnvironment.getApplication(), SelectUnionStyleActivity.class).putExtra("unionMoney", "200.00")
                .putExtra("unionOrderNo", orderNo).putExtra("unionName", "张三").putExtra("payType", payType);
    }

    /** The card choice of a new 200 order, for a channel. */
    private static SelectUnionStyleActivity select(String payType) throws Exception {
        return open(SelectUnionStyleActivity.class, toSelect(payType));
    }

    /**
     * The network drops the requests in flight to the path whose form has the field values given. Call it holding
     * the stand-in (synchronized on BackendServer), which answers nothing meanwhile.
     */
    private static void drop(String path, String... fields) {
        // Only calls still running are seen; with the BackendServer lock held, their replies can't
        // arrive, so the requests just sent are in this list.
        for (Call call : OkGo.getInstance().getOkHttpClient().dispatcher().runningCalls()) {
            // Every running call is cast to FormBody, so this assumes each request in flight is a
            // form POST.
            FormBody form = (FormBody) call.request().body();
            boolean match = call.request().url().encodedPath().endsWith(path);
            for (int i = 0; i < form.size(); i++) {
                for (int j = 0; j < fields.length; j += 2) {
                    // fields holds name, value pairs. A call matches when its path ends with path
                    // and every form field that has one of the given names carries that value;
                    // names absent from the form leave the match unchanged. drop("querycardlist",
                    // "type", "") cancels only card-list calls whose type field is empty.
                    match &= !form.name(i).equals(fields[j]) || form.value(i).equals(fields[j + 1]);
                }
            }
            if (match) {
                // A cancelled call fails instead of receiving a reply, so the screen takes its
                // error path, which the tests check by its toast.
                call.cancel();
            }
        }
    }

    @Test
    public void quickPayShowsTheOrdersPage() throws Exception {
        member();
        SetMoneyNumActivity keypad = open(SetMoneyNumActivity.class, null);
        // Two, then hundred, then dot and five make 200.5, which the order page shows as "200.5元".
        keypad.findViewById(R.id.two).performClick();
        keypad.findViewById(R.id.hundred).performClick();
        keypad.findViewById(R.id.dot).performClick();
        keypad.findViewById(R.id.five).performClick();
        // Keypad, then SetMoneyPayActivity, then GetMoneyActivity, each built from the intent the
        // previous click started.
        GetMoneyActivity page = open(GetMoneyActivity.class, next(open(SetMoneyPayActivity.class, next(keypad, R.id.pay)), R.id.btn_next));
        assertEquals("200.5元", text(page, R.id.set_money));
        assertEquals("6222 **** **** 0128", text(page, R.id.card_num));
        String url = page.getIntent().getStringExtra("url");
        assertTrue(url.startsWith("https://"));
        // The page must load exactly the url extra it was given, not just a URL with the same
        // prefix.
        assertEquals(url, shadowOf(((CommWebView) page.findViewById(R.id.webview)).getWebview()).getLastLoadedUrl());
    }

    @Test
    public void ylChannelPaysWithTheSmsCode() throws Exception {
        String phone = member();
        UnionActivity keypad = open(UnionActivity.class, null);
        keypad.findViewById(R.id.two).performClick();
        keypad.findViewById(R.id.hundred).performClick();
        UnionPayActivity order = open(UnionPayActivity.class, next(keypad, R.id.pay));
        RecyclerView channels = order.findViewById(R.id.rv_union);
        // The channel list must have all six rows both in the adapter and laid out, because the
        // first child is clicked directly.
        assertEquals(6, channels.getAdapter().getItemCount());
        assertEquals(6, channels.getChildCount());
        channels.getChildAt(0).performClick();
        // The channel row starts the card choice on the click itself, so the intent is read
        // without answering first.
        SelectUnionStyleActivity select = open(SelectUnionStyleActivity.class, shadowOf(order).getNextStartedActivity());
        OrderPayTwoActivity sms = open(OrderPayTwoActivity.class, next(select, R.id.btn_next));
        type(sms, R.id.code, Backend.sms(phone));
        OrderPayOneActivity confirm = open(OrderPayOneActivity.class, next(sms, R.id.next));
        // The 200 entered on the keypad shows here with one decimal place, as "200.0元".
        assertEquals("200.0元", text(confirm, R.id.order_money));
        OrderPayActivity pay = open(OrderPayActivity.class, next(confirm, R.id.next));
        next(pay, R.id.btn_pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // After a successful payment the order, confirm and pay screens all finish, so none of
        // them is left in the back stack.
        assertTrue(order.isFinishing() && confirm.isFinishing() && pay.isFinishing());

        // the card is open now: the next order checks it with a second request, which the network drops
        select = select("yl");
        select.findViewById(R.id.btn_next).performClick();
        Backend.answered();
        // While the lock is held, idling the main looper handles the first check's reply, which
        // sends the second request; that request is cancelled before the backend can answer it.
        synchronized (BackendServer.class) {
            ShadowLooper.idleMainLooper();
            drop("queryboundclose");
        }
        Backend.answer();
        assertEquals("数据出现异常", ShadowToast.getTextOfLatestToast());
        // The dropped request must show the error toast and also close the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ytzfPaysAfterThePayPassword() throws Exception {
        member();
        SettlementPayActivity gate = open(SettlementPayActivity.class, next(select("ytzf"), R.id.btn_next));
        type(gate, R.id.password, "123456");
        Backend.answer();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(gate.isFinishing());
        // The first bill row shows the ytzf channel's display name and the 200 order as 200.00.
        View row = ((RecyclerView) open(BillActivity.class, null).findViewById(R.id.rv_bill)).getChildAt(0);
        assertEquals("易通支付", text(row, R.id.shop_name));
        assertEquals("200.00", text(row, R.id.bill_price));
    }

    @Test
    public void unconfirmedPaymentStaysUnpaid() throws Exception {
        member();
        // This must follow member(), which sets the flag back to true.
        PayApi.banksConfirm = false;
        SettlementPayActivity gate = open(SettlementPayActivity.class, next(select("ytzf"), R.id.btn_next));
        type(gate, R.id.password, "123456");
        Backend.answer();
        assertEquals("银行未确认支付", ShadowToast.getTextOfLatestToast());
        // Without bank confirmation the gate stays open and no bill is recorded.
        assertFalse(gate.isFinishing());
        assertEquals(0, ((RecyclerView) open(BillActivity.class, null).findViewById(R.id.rv_bill)).getAdapter().getItemCount());
    }

    @Test
    public void otherChannelsOpenTheirScreens() throws Exception {
        member();
        // Each entry holds a channel code, the screen btn_next must start, and the extra whose
        // value must contain the order number.
        Object[][] channels = {{"ysb", YsbActivity.class, "ysbUrl"}, {"skb", SKBActivity.class, "payUrl"},
                {"rh", RonghuiActivity.class, "rhUrl"}, {"xianfeng", OrderPayTwoActivity.class, "orderNo"}};
        for (Object[] channel : channels) {
            SelectUnionStyleActivity select = select((String) channel[0]);
            Intent intent = next(select, R.id.btn_next);
            assertEquals(((Class<?>) channel[1]).getName(), intent.getComponent().getClassName());
            // Only containment is checked, so the extra may be a URL that has the order number
            // inside it.
            assertTrue(intent.getStringExtra((String) channel[2]).contains(select.getIntent().getStringExtra("unionOrderNo")));
        }
    }

    @Test
    public void perfectPlanTakesItsTwoPaths() throws Exception {
        String phone = member();
        MainActivity main = open(MainActivity.class, null);
        PerfectOneActivity choice = open(PerfectOneActivity.class, next(main, R.id.ll_prefect));
        PerfecrSetMoneyActivity set = open(PerfecrSetMoneyActivity.class, next(choice, R.id.btn_big));
        // The city comes from the backend's reply when the screen opens, before any input.
        assertEquals("北京市", text(set, R.id.city));
        type(set, R.id.money, "500");
        // 500 makes the card choice lead to LittleMoneyPayActivity; the 1500 below leads to the
        // SMS flow instead.
        Intent little = next(open(SelectUnionStyleActivity.class, next(set, R.id.btn_next)), R.id.btn_next);
        assertEquals(LittleMoneyPayActivity.class.getName(), little.getComponent().getClassName());

        // The same amount screen is reused; only the amount changes, and each btn_next starts a
        // fresh card choice.
        type(set, R.id.money, "1500");
        Intent big = next(open(SelectUnionStyleActivity.class, next(set, R.id.btn_next)), R.id.btn_next);
        OrderPayTwoActivity sms = open(OrderPayTwoActivity.class, big);
        type(sms, R.id.code, Backend.sms(phone));
        OrderPayOneActivity confirm = open(OrderPayOneActivity.class, next(sms, R.id.next));
        assertEquals("1500.0元", text(confirm, R.id.order_money));
        // Unlike the 200 yl flow, which pays from OrderPayActivity, this path asks for a second
        // SMS code after the confirm screen and pays from that step.
        sms = open(OrderPayTwoActivity.class, next(confirm, R.id.next));
        type(sms, R.id.code, Backend.sms(phone));
        next(sms, R.id.next);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanOpensThePayScreen() throws Exception {
        TestScanActivity scan = Robolectric.buildActivity(TestScanActivity.class).setup().get();
        // TestScanActivity finishes while it is being set up, after starting ScanPayActivity.
        assertTrue(scan.isFinishing());
        ScanPayActivity pay = open(ScanPayActivity.class, shadowOf(scan).getNextStartedActivity());
        pay.findViewById(R.id.ll_style).performClick();
        ListView methods = shadowOf(pay.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        // Position 1 of the pop-up list sets the payment-method label checked below.
        methods.performItemClick(null, 1, 1);
        assertEquals("微信", text(pay, R.id.scan_pay_style));
    }

    @Test
    public void creditCardPageClosesOnBack() throws Exception {
        XindaiActivity page = open(XindaiActivity.class, null);
        // A complete back press, key down then key up, is sent, and the page must finish.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void wrongInputShowsTheAppsMessages() throws Exception {
        // verifiedMember is used without member(), so no cards exist yet and the yl card choice
        // asks for a credit card.
        String phone = Backend.verifiedMember("abc123", "123456");
        UnionActivity keypad = open(UnionActivity.class, null);
        // An empty amount is refused before any request is sent.
        keypad.findViewById(R.id.pay).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        keypad.findViewById(R.id.five).performClick();
        keypad.findViewById(R.id.zero).performClick();
        keypad.findViewById(R.id.pay).performClick();
        // 50 is refused with the message that the amount must be greater than 100.
        assertEquals("金额应大于100", ShadowToast.getTextOfLatestToast());
        next(select("yl"), R.id.btn_next);
        assertEquals("请添加信用卡", ShadowToast.getTextOfLatestToast());

        Backend.card("1", CREDIT);
        Backend.card("2", DEBIT);
        // the network drops the order, then a ysb order's settlement card list
        UnionPayActivity order;
        synchronized (BackendServer.class) {
            // Building the order screen while the lock is held keeps its addorder request in
            // flight, so drop can cancel it and the screen has no order number.
            order = Robolectric.buildActivity(UnionPayActivity.class, new Intent().putExtra("money", "200")).setup().get();
            drop("addorder");
        }
        Backend.answer();
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) order.findViewById(R.id.rv_union)).getChildAt(0).performClick();
        // With no order, tapping a channel starts nothing.
        assertNull(shadowOf(order).getNextStartedActivity());
        Intent toYsb = toSelect("ysb");
        SelectUnionStyleActivity ysb;
        synchronized (BackendServer.class) {
            ysb = Robolectric.buildActivity(SelectUnionStyleActivity.class, toYsb).setup().get();
            // Only the ysb screen's card-list request with an empty type is dropped, so that
            // screen has no settlement card, although DEBIT was added above.
            drop("querycardlist", "type", "");
        }
        Backend.answer();
        next(ysb, R.id.btn_next);
        assertEquals("请添加结算卡", ShadowToast.getTextOfLatestToast());
        OrderPayTwoActivity sms = open(OrderPayTwoActivity.class, next(select("yl"), R.id.btn_next));
        sms.findViewById(R.id.next).performClick();
        // An empty code is refused locally, with no request sent.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // The real code without its first character is sent, and the error toast appears once the
        // reply arrives.
        type(sms, R.id.code, Backend.sms(phone).substring(1));
        next(sms, R.id.next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
