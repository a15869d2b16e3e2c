/*
 * Exercises the credit-card repayment plan screens: the hub, the card picker, the plan form with
 * its computed counts, the step preview, the plan list, and the step-by-step detail with
 * cancelling and failure reasons. setUp signs a member in and registers one credit card before
 * each test. plan() builds a plan straight through backend posts, as the app does, so the list and
 * detail tests start from a plan of 12 payments and 6 repayments. Requests sent when screens open
 * or views are clicked are handled only when Backend.answer() runs, so every check comes after an
 * answer. Two tests hold the lock or drop requests to reach the error paths.
 */
package mall.com.rmmall.home.repayment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import mall.com.rmmall.Backend;
import mall.com.rmmall.R;
import mall.com.rmmall.adapter.PayDetailAdapter;
import mall.com.rmmall.home.BindBank;
import mall.com.rmmall.model.RePayDeailModel;

import static mall.com.rmmall.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepaymentPlanTest {

    private static final String CARD = "4111111111111111";

    /**
     * Runs before each test, so each one starts with a signed-in member and CARD registered as
     * type "1".
     */
    @Before
    public void setUp() throws Exception {
        Backend.member("abc123");
        Backend.card("1", CARD);
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // If the activity started nothing, intent is null and this line throws instead of failing
        // the assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View view) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) view).getText().toString();
    }

    /** Row i of the plan's steps as the details screen shows it now. */
    private static View step(Activity detail, int i) {
        ListView list = detail.findViewById(R.id.rv_pay_detail);
        // Asks the adapter for a fresh row with no view to recycle, so the row reflects the
        // current data without the ListView being laid out.
        return list.getAdapter().getView(i, null, list);
    }

    /** The card chosen on the card picker: the answer decides the next screen. */
    private static Intent chooseCard(Activity hub, Class<?> next) throws Exception {
        hub.findViewById(R.id.ll_plan).performClick();
        Activity picker = open(SelectBankBottomActivity.class, started(hub, SelectBankBottomActivity.class));
        RecyclerView banks = picker.findViewById(R.id.rv_banks);
        // Measures and lays the list out at 1080 pixels wide so that position 0 has a bound view
        // holder to click.
        banks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        banks.layout(0, 0, 1080, banks.getMeasuredHeight());
        banks.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The reply to the card choice decides the next screen: BindBank while the card isn't yet
        // activated, AutomaticRepaymentActivity afterwards, as createPlanForCreditCard shows.
        Backend.answer();
        return started(picker, next);
    }

    /** A plan of 3000 over the default week, 2 a day, made as the app makes it; its number. */
    private static String plan() throws Exception {
        // The reply carries an HTML form; posting to its action URL activates the card, the same
        // step createPlanForCreditCard takes through BindBank.
        String html = Backend.post("https://app.mallpay.example/pay/appScheduledtaskOrder/queryActivated",
                "payBankCode", CARD).getString("html");
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        assertTrue(action.find());
        Backend.post(action.group(1));
        // Dates are set relative to today, from tomorrow to six days later, so the plan has six
        // days of two payments each.
        java.time.LocalDate today = java.time.LocalDate.now();
        return Backend.post("https://app.payplan.example/pay/appScheduledtaskOrder/addorder",
                "orderAmount", "3000", "orderAvailableAmount", "1000", "everydayNum", "2",
                "startDate", today.plusDays(1).toString(), "endDate", today.plusDays(6).toString(),
                "payBankCode", CARD).getString("merchantOrderNo");
    }

    private static Activity detail(String orderNo) throws Exception {
        // The detail screen loads the plan named by the orderNo extra.
        return open(RePayDetailActivity.class, new Intent().putExtra("orderNo", orderNo));
    }

    @Test
    public void explanationPage() throws Exception {
        SubstituteActivity hub = open(SubstituteActivity.class, null);
        hub.findViewById(R.id.ll_explain).performClick();
        Backend.answer();
        // The explanation screen receives its text in the "str" extra, which must contain the
        // explanation's title.
        assertTrue(started(hub, CofirmActivity.class).getStringExtra("str").contains("信用卡代还说明"));
    }

    @Test
    public void createPlanForCreditCard() throws Exception {
        SubstituteActivity hub = open(SubstituteActivity.class, null);
        // The first choice finds the card not yet activated, so BindBank receives the activation
        // form's HTML in "str".
        String html = chooseCard(hub, BindBank.class).getStringExtra("str");
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        assertTrue(action.find());
        Backend.post(action.group(1));

        Activity auto = open(AutomaticRepaymentActivity.class, chooseCard(hub, AutomaticRepaymentActivity.class));
        assertEquals(CARD, text(auto.findViewById(R.id.card_number)));
        assertEquals("北京市", text(auto.findViewById(R.id.province)));
        type(auto, R.id.pay_money, "3000");
        type(auto, R.id.use_money, "1000");
        type(auto, R.id.day_pay, "2");
        // Typing leaves delayed work on the main looper; advancing it 1.5 seconds lets that work
        // send its request, and the answer then fills in the counts.
        shadowOf(auto.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Backend.answer();
        // Six days at 2 a day give 12 payments, and one repayment a day gives 6.
        assertEquals("12笔(2笔/日)", text(auto.findViewById(R.id.txt_num)));
        assertEquals("6笔", text(auto.findViewById(R.id.pay_num)));
        assertEquals("24.12元", text(auto.findViewById(R.id.txt_rate)));

        auto.findViewById(R.id.btn_detail).performClick();
        Activity preview = open(PayPlanActivity.class, started(auto, PayPlanActivity.class));
        assertEquals("12", text(preview.findViewById(R.id.total_money)));
        RecyclerView steps = preview.findViewById(R.id.rv_pay);
        // 12 payments plus 6 repayments make 18 preview rows, all laid out.
        assertEquals(18, steps.getAdapter().getItemCount());
        assertEquals(18, steps.getChildCount());
        preview.findViewById(R.id.submit).performClick();
        Backend.answer();
        assertEquals("还款计划已提交", ShadowToast.getTextOfLatestToast());

        Activity detail = open(RePayDetailActivity.class, started(preview, RePayDetailActivity.class));
        assertEquals("3000", text(detail.findViewById(R.id.pay_money)));
        assertEquals(CARD, text(detail.findViewById(R.id.pay_number)));
        assertEquals("还款", text(step(detail, 2).findViewById(R.id.detail_type)));
        // Row 2 is the first repayment, after the first day's two payments; 3000 over 6 repayments
        // is +500.00 each.
        assertEquals("+500.00", text(step(detail, 2).findViewById(R.id.detail_money)));
    }

    @Test
    public void listPlansAndOpenOne() throws Exception {
        String orderNo = plan();
        Activity list = open(RepaymentListActivity.class, null);
        ListView rows = list.findViewById(R.id.rv_pay_list);
        View row = rows.getAdapter().getView(0, null, rows);
        // Row 0 is the only plan, so its number must be the one plan() returned.
        assertEquals(orderNo, text(row.findViewById(R.id.txt_pay_num)));
        assertEquals("3000", text(row.findViewById(R.id.txt_pay_money)));
        rows.performItemClick(row, 0, 0);
        // Tapping a row passes that plan's number to the detail screen as "orderNo".
        assertEquals(orderNo, started(list, RePayDetailActivity.class).getStringExtra("orderNo"));
    }

    @Test
    public void pullToRefreshAfterALostRefresh() throws Exception {
        plan();
        Activity list = open(RepaymentListActivity.class, null);
        ListView rows = list.findViewById(R.id.rv_pay_list);
        final View pull = list.findViewById(R.id.pull_refresh);
        // Before the pull, the list already holds the one plan made above.
        assertEquals(1, rows.getAdapter().getCount());
        Backend.dropped(() -> drag(pull, 100, 400));
        assertEquals("数据出现异常", ShadowToast.getTextOfLatestToast());
        // Another member signs in on this device: the server's list is empty now.
        Backend.member("abc123");
        drag(pull, 100, 400);
        Backend.answer();
        // A pull after the lost refresh still reloads the list, now empty for the new sign-in.
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void cancelOneStepThenWholePlan() throws Exception {
        Activity detail = detail(plan());
        step(detail, 0).findViewById(R.id.btn_state).performClick();
        Backend.answer();
        // Cancelling step 0 shows that row's status text, while step 1 keeps its cancel button.
        assertEquals(View.VISIBLE, step(detail, 0).findViewById(R.id.txt_state).getVisibility());
        assertEquals(View.VISIBLE, step(detail, 1).findViewById(R.id.btn_state).getVisibility());
        detail.findViewById(R.id.all_cancel).performClick();
        Backend.answer();
        // Cancelling the whole plan gives each of its 18 rows a status text.
        for (int i = 0; i < 18; i++) {
            assertEquals(View.VISIBLE, step(detail, i).findViewById(R.id.txt_state).getVisibility());
        }
    }

    @Test
    public void failedStepShowsItsReason() throws Exception {
        // The value holds a step number and a reason; the backend reports that step as failed, and
        // step 2 is shown at row index 1. It is cleared in finally because system properties
        // outlast the test.
        System.setProperty("backend.failStep", "2:卡内余额不足");
        try {
            Activity detail = detail(plan());
            View failed = step(detail, 1).findViewById(R.id.fail_state);
            assertEquals(View.VISIBLE, failed.getVisibility());
            failed.performClick();
            Backend.answer();
            assertEquals("卡内余额不足", text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)));
        } finally {
            System.clearProperty("backend.failStep");
        }
    }

    @Test
    public void recycledStepRowShowsOnlyItsOwnStatus() throws Exception {
        Activity detail = detail(plan());
        List<RePayDeailModel> rows = new ArrayList<>();
        // Two rows with status "1" and "2", bound one after the other into the same holder as a
        // recycled row would be.
        for (String status : new String[]{"1", "2"}) {
            RePayDeailModel row = new RePayDeailModel();
            row.setStatus(status);
            rows.add(row);
        }
        PayDetailAdapter adapter = new PayDetailAdapter(detail, rows);
        RecyclerView list = new RecyclerView(detail);
        list.setLayoutManager(new LinearLayoutManager(detail));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // After the rebind with status "2", neither the button nor the status text may keep the
        // visibility set for status "1".
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.btn_state).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.txt_state).getVisibility());
    }

    @Test
    public void planFormRejectsBadInput() throws Exception {
        Activity auto = open(AutomaticRepaymentActivity.class, new Intent().putExtra("card", CARD));
        auto.findViewById(R.id.btn_detail).performClick();
        // An empty repayment amount is refused before the other fields are checked.
        assertEquals("还款金额不能为空", ShadowToast.getTextOfLatestToast());
        type(auto, R.id.pay_money, "3000");
        type(auto, R.id.use_money, "1000");
        type(auto, R.id.day_pay, "11");
        auto.findViewById(R.id.btn_detail).performClick();
        // 11 payments a day is over the limit of 10.
        assertEquals("当日交易笔数不能大于10", ShadowToast.getTextOfLatestToast());
        type(auto, R.id.use_money, "100");
        auto.findViewById(R.id.btn_detail).performClick();
        // 100 is below 5% of 3000 (150). day_pay is still 11, so this check runs before the
        // daily-count check.
        assertEquals("可用金额不能小于还款金额的5%", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void planFormWhenTheCitiesFailToLoad() throws Exception {
        Activity auto;
        // The stand-in is held while the screen comes up, so the card and the provinces are in before
        // the city list is asked for.
        synchronized (BackendServer.class) {
            auto = Robolectric.buildActivity(AutomaticRepaymentActivity.class,
                    new Intent().putExtra("card", CARD)).setup().get();
        }
        Backend.answered();
        // The card and the provinces are shown; the city list is asked for, and lost.
        Backend.dropped(ShadowLooper::idleMainLooper);
        assertEquals("数据出现异常", ShadowToast.getTextOfLatestToast());
        assertEquals(CARD, text(auto.findViewById(R.id.card_number)));
        type(auto, R.id.pay_money, "3000");
        type(auto, R.id.use_money, "1000");
        type(auto, R.id.day_pay, "2");
        // The same delay as in createPlanForCreditCard, so the counts are computed even without
        // the city list.
        shadowOf(auto.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Backend.answer();
        assertEquals("12笔(2笔/日)", text(auto.findViewById(R.id.txt_num)));
        auto.findViewById(R.id.btn_detail).performClick();
        // With no city loaded, the preview is refused even though the counts were computed.
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
    }
}
