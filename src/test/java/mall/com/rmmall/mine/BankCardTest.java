/*
 * Covers adding, listing and deleting bank cards: settlement (debit) and consumer (credit) cards,
 * each added behind the pay-password screen, and pay cards added through AddBankActivity, as
 * credit by default or as debit when intentType is "reflect". setUp creates a verified member with
 * pay password 123456 before each test. next() opens the screen that the last one started and
 * answers its requests, pick() chooses from the latest pop-up list, and openSlowly() leaves
 * lookups in flight so that a form can be submitted before its lists arrive. Card lists are read
 * through their adapters, so rows are checked without layout.
 */
package mall.com.rmmall.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import mall.com.rmmall.Backend;
import mall.com.rmmall.R;

import static mall.com.rmmall.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; "123456" is the pay password the gate screens accept.
        Backend.verifiedMember("abc123", "123456");
    }

    /** Opens the screen the activity started last, as the system would, and lets its requests be answered. */
    private static <T extends Activity> T next(Activity activity, Class<T> screen) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        Backend.answer();
        return opened;
    }

    /** Picks that entry in the drop-down list the screen shows last. */
    private static void pick(int position) {
        // Reads the pop-up the application showed most recently, so pick must come right after the
        // click that opened the list.
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_pop);
        // No item view is passed; the position is used as both the position and the id.
        items.performItemClick(null, position, position);
    }

    /**
     * Opens the screen while the stand-in holds its answers back (it answers under this lock), then lets the
     * replies to the opening requests in one at a time until the fields show text: the lookups those replies
     * start are still out, as on a slow network.
     */
    private static <T extends Activity> T openSlowly(Class<T> screen, Intent intent, int... fields) throws Exception {
        T opened;
        synchronized (BackendServer.class) {
            opened = Robolectric.buildActivity(screen, intent).setup().get();
        }
        Backend.answered();
        for (int field : fields) {
            // Each field gets at most 100 main-looper tasks, so a field that never fills ends the
            // wait instead of looping forever; with no fields given, no replies are let in at all.
            for (int i = 0; i < 100 && text(opened, field).isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        return opened;
    }

    private static View row(Activity list, int position) {
        ListView lv = list.findViewById(R.id.rv_unionpay);
        // Builds the row from the adapter with no view to recycle, so it shows the list's data as
        // it is now.
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void settlementCardAddedThroughPayPasswordListedAndDeleted() throws Exception {
        SettlementCardActivity cards = Robolectric.buildActivity(SettlementCardActivity.class).setup().get();
        Backend.answer();
        cards.findViewById(R.id.ed_add).performClick();
        // Adding a card first goes through the pay-password screen.
        SettlementPayActivity gate = next(cards, SettlementPayActivity.class);
        type(gate, R.id.password, "123456");
        Backend.answer();
        // The correct password starts the add screen; a wrong one starts nothing, as the last test
        // checks.
        SettlementCardAddActivity add = next(gate, SettlementCardAddActivity.class);
        // The holder's name is filled in when the screen opens.
        assertEquals("张三", text(add.getWindow().getDecorView(), R.id.card_name));
        add.findViewById(R.id.card).performClick();
        // Choosing a bank sends a lookup whose reply fills in the branch.
        pick(1);
        Backend.answer();
        assertEquals("中国建设银行北京市分行营业部", text(add, R.id.card_kaihu));
        type(add, R.id.card_num, "6222021234567890128");
        type(add, R.id.card_tel, "13800138000");
        add.findViewById(R.id.next).performClick();
        Backend.answer();
        // Saving finishes both the add screen and the gate, and the list reloads with the new
        // card.
        assertTrue(add.isFinishing() && gate.isFinishing());
        assertEquals("6222 **** **** 0128", text(row(cards, 0), R.id.bank_number));
        assertEquals("借记卡", text(row(cards, 0), R.id.bank_type));

        row(cards, 0).findViewById(R.id.del).performClick();
        Backend.answer();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After deletion the list is empty.
        assertEquals(0, ((ListView) cards.findViewById(R.id.rv_unionpay)).getCount());
    }

    @Test
    public void consumerCardAddedAndListed() throws Exception {
        // A debit card already exists, but the consumer list starts empty, so it shows credit
        // cards only.
        Backend.card("2", "6222021234567890136");
        DealConsumerActivity cards = Robolectric.buildActivity(DealConsumerActivity.class).setup().get();
        Backend.answer();
        assertEquals(0, ((ListView) cards.findViewById(R.id.rv_unionpay)).getCount());
        cards.findViewById(R.id.ed_add).performClick();
        DealConsumerPayActivity gate = next(cards, DealConsumerPayActivity.class);
        type(gate, R.id.password, "123456");
        Backend.answer();
        DealConsumerAddActivity add = next(gate, DealConsumerAddActivity.class);
        type(add, R.id.card_num, "4111111111111111");
        type(add, R.id.day, "1230");
        type(add, R.id.cvn, "123");
        type(add, R.id.card_tel, "13800138000");
        add.findViewById(R.id.next).performClick();
        Backend.answer();
        assertTrue(add.isFinishing() && gate.isFinishing());
        assertEquals("4111 **** **** 1111", text(row(cards, 0), R.id.bank_number));
        assertEquals("信用卡", text(row(cards, 0), R.id.bank_type));
    }

    @Test
    public void payCardAddedAsCreditOrAsDebitForWithdrawal() throws Exception {
        // Each case holds an intentType, the card number and its masked form. null takes the
        // credit path, which asks for expiry and CVN; "reflect" takes the debit path, which asks
        // for a bank and a branch.
        String[][] cases = {{null, "4111111111111111", "4111 **** **** 1111"},
                {"reflect", "6222021234567890128", "6222 **** **** 0128"}};
        for (String[] c : cases) {
            AddBankActivity bank = Robolectric.buildActivity(AddBankActivity.class,
                    new Intent().putExtra("intentType", c[0])).setup().get();
            Backend.answer();
            type(bank, R.id.card_number, c[1]);
            bank.findViewById(R.id.next).performClick();
            AddBankMsgActivity msg = next(bank, AddBankMsgActivity.class);
            if (c[0] == null) {
                type(msg, R.id.valid_day, "1230");
                type(msg, R.id.cvn, "123");
            } else {
                assertEquals("借记卡", text(msg.getWindow().getDecorView(), R.id.card_name));
                msg.findViewById(R.id.card_type).performClick();
                pick(1);
                Backend.answer();
                assertEquals("中国建设银行北京市分行营业部", text(msg, R.id.card_kaihu));
            }
            type(msg, R.id.tel, "13800138000");
            msg.findViewById(R.id.next).performClick();
            Backend.answer();
            assertTrue(msg.isFinishing() && bank.isFinishing());
        }
        // Each card added above must appear in its own list: the credit card among the consumer
        // cards, the debit card among the settlement cards.
        Activity credit = Robolectric.buildActivity(DealConsumerActivity.class).setup().get();
        Activity debit = Robolectric.buildActivity(SettlementCardActivity.class).setup().get();
        Backend.answer();
        assertEquals("4111 **** **** 1111", text(row(credit, 0), R.id.bank_number));
        assertEquals("6222 **** **** 0128", text(row(debit, 0), R.id.bank_number));
    }

    @Test
    public void submittedBeforeTheBankOrBranchListArrivedAsksForThem() throws Exception {
        // No fields are given, so no replies are let in and the bank list hasn't arrived when the
        // form is submitted.
        AddBankMsgActivity credit = openSlowly(AddBankMsgActivity.class, new Intent()
                .putExtra("bankName", "张三").putExtra("bankNumber", "4111111111111111"));
        type(credit, R.id.valid_day, "1230");
        type(credit, R.id.cvn, "123");
        type(credit, R.id.tel, "13800138000");
        credit.findViewById(R.id.next).performClick();
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        // Answering the held requests here keeps them from reaching the next screen.
        Backend.answer();

        AddBankMsgActivity debit = openSlowly(AddBankMsgActivity.class, new Intent().putExtra("bankName", "张三")
                .putExtra("bankNumber", "6222021234567890128").putExtra("type", "reflect"), R.id.card_type);
        type(debit, R.id.tel, "13800138000");
        debit.findViewById(R.id.next).performClick();
        assertEquals("请选择开户行", ShadowToast.getTextOfLatestToast());
        Backend.answer();

        // The wait stops once the name and card fields are filled; the branch list is still
        // pending.
        SettlementCardAddActivity settle = openSlowly(SettlementCardAddActivity.class, new Intent(), R.id.card_name, R.id.card);
        type(settle, R.id.card_num, "6222021234567890128");
        type(settle, R.id.card_tel, "13800138000");
        settle.findViewById(R.id.next).performClick();
        assertEquals("请选择开户行", ShadowToast.getTextOfLatestToast());
        Backend.answer();
    }

    @Test
    public void badCardNumberMissingCvnAndWrongPayPasswordAreRefused() throws Exception {
        SettlementCardAddActivity settle = Robolectric.buildActivity(SettlementCardAddActivity.class).setup().get();
        Backend.answer();
        // This number differs from the one accepted elsewhere only in its last digit, and it is
        // refused before any request is sent.
        type(settle, R.id.card_num, "6222021234567890129");
        type(settle, R.id.card_tel, "13800138000");
        settle.findViewById(R.id.next).performClick();
        assertEquals("请输入正确的卡号", ShadowToast.getTextOfLatestToast());

        AddBankMsgActivity msg = Robolectric.buildActivity(AddBankMsgActivity.class, new Intent()
                .putExtra("bankName", "张三").putExtra("bankNumber", "4111111111111111")).setup().get();
        Backend.answer();
        type(msg, R.id.valid_day, "1230");
        type(msg, R.id.tel, "13800138000");
        msg.findViewById(R.id.next).performClick();
        // The CVN is missing while the expiry and phone are present.
        assertEquals("CVN2不能为空", ShadowToast.getTextOfLatestToast());

        SettlementPayActivity gate = Robolectric.buildActivity(SettlementPayActivity.class).setup().get();
        type(gate, R.id.password, "654321");
        Backend.answer();
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(gate.getWindow().getDecorView(), R.id.password));
        // A wrong password shows the error toast, clears the password field and starts no screen.
        assertEquals(null, shadowOf(gate).getNextStartedActivity());
    }
}
