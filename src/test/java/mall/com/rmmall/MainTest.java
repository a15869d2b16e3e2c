/*
 * Robolectric tests that drive MainActivity and the screens its tabs, tiles and rows open, all
 * against the test backend. Most tests sign in a fresh member through Backend, build the activity,
 * and call Backend.answer after each step that sends requests, so the callbacks have run before
 * anything is asserted. A screen started by a tap is read from the shadow's started-intent queue
 * and built from that intent, so each test follows navigation as the user would see it. Tests that
 * set system properties for the location fix or the update download clear them in finally blocks,
 * so later tests see the defaults again.
 */
package mall.com.rmmall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import mall.com.rmmall.adapter.AddressAdapter;
import mall.com.rmmall.base.BaseApplication;
import mall.com.rmmall.fragment.MyShoppingFragment;
import mall.com.rmmall.home.*;
import mall.com.rmmall.home.home_perfect.PerfectOneActivity;
import mall.com.rmmall.mine.*;
import mall.com.rmmall.model.AddressModel;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;
import mall.com.rmmall.utils.webview.CommWebView;

import static mall.com.rmmall.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Runs before every test, so a test that never calls Backend.member, such as the address test,
     * still has the backend up.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * setup() takes the activity through create, start and resume. The wait then lets the start-up
     * requests be answered and their callbacks run, so callers can assert on filled views at once.
     */
    private static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.answer();
        return main;
    }

    /** Taps the view and opens the screen it started, as the user then sees it. */
    @SuppressWarnings("unchecked")
    private static Activity open(Activity from, int id) throws Exception {
        // The tap must start an activity. If it does not, getNextStartedActivity returns null and
        // the next lines fail with a NullPointerException.
        from.findViewById(id).performClick();
        // This pops the oldest intent that has not been read yet, so an unread intent from an
        // earlier tap would be returned here instead.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // The screen is built with the intent so it sees the extras the tap put there. Unlike
        // Screens.open, this does not wait for that screen's requests to be answered.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void startUpFillsTheUserAndTabsSwitch() throws Exception {
        // Registers and signs in a new member, leaving its token in the preferences and the OkGo
        // headers before MainActivity starts.
        String phone = Backend.member("abc123");
        MainActivity main = main();
        // The start-up user query has filled the application-wide phone field with the member's
        // phone.
        assertEquals(phone, BaseApplication.namePhone);
        assertEquals(true, SharedPreferencesUtils.getParam(main, "showPager", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ViewPager pager = main.findViewById(R.id.viewPager);
        int[] tabs = {R.id.rb_home, R.id.rb_shopping, R.id.rb_mall, R.id.rb_shop_car, R.id.rb_share, R.id.rb_my};
        // The loop walks from the last tab down to the first because the pager starts on page 0.
        // Every click then moves the pager, so each assertion proves something; clicking rb_home
        // first would assert 0 without a change.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        main.findViewById(R.id.rb_shopping).performClick();
        // instantiateItem returns the fragment the adapter holds for page 1, the shopping tab.
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof MyShoppingFragment);
    }

    @Test
    public void bannerDotsFollowThePage() throws Exception {
        Backend.member("abc123");
        MainActivity main = main();
        ViewPager banner = main.findViewById(R.id.banner);
        LinearLayout dots = main.findViewById(R.id.lineLayout_dot);
        // There is one dot per banner image. The current item is compared modulo 3 because page 3
        // wraps back to dot 0.
        assertEquals(3, dots.getChildCount());
        for (int page = 0; page < 4; page++) {
            assertEquals(page % 3, banner.getCurrentItem() % 3);
            for (int i = 0; i < 3; i++) {
                // Only the dot for the current image uses the blue drawable. For example, on page
                // 1 the dots are white, blue, white.
                assertEquals(i == page % 3 ? R.drawable.img_blue : R.drawable.img_white,
                        shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
            }
            // Moves the main looper's clock far enough for exactly one automatic page turn: 2
            // seconds after start-up, then 3 seconds for each later turn, as the next pass's
            // assertions require.
            ShadowLooper.idleMainLooper(page == 0 ? 2 : 3, TimeUnit.SECONDS);
        }
    }

    @Test
    public void homeTabStartsAgainAfterAScreenOnTop() throws Exception {
        Backend.member("abc123");
        // The controller is kept so the test can drive the lifecycle later, stopping the activity
        // and restarting it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.answer();
        // No location properties are set yet, so the first location fix fails and shows this
        // toast.
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        ViewPager banner = controller.get().findViewById(R.id.banner);
        int page = banner.getCurrentItem();
        // Pausing and stopping the activity is what happens when another screen covers it.
        controller.pause().stop();
        // The coordinates are set only while the activity restarts, so the fix taken on restart
        // succeeds. The finally block clears them so other tests still see a failing fix.
        System.setProperty("amap.latitude", "39.9");
        System.setProperty("amap.longitude", "116.4");
        try {
            controller.restart().resume();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        } finally {
            System.clearProperty("amap.latitude");
            System.clearProperty("amap.longitude");
        }
        // Exactly one page has turned in the 3 seconds after restart, which shows the banner timer
        // runs again after the stop.
        assertEquals(page + 1, banner.getCurrentItem());
        Activity ride = open(controller.get(), R.id.ll_didi);
        // The ride screen's first content child shows the coordinates from the fix taken on
        // restart.
        assertEquals("起点：39.9, 116.4", ((TextView) ((ViewGroup) ride.findViewById(android.R.id.content)).getChildAt(0)).getText());
    }

    @Test
    public void tabsRebuiltByTheSystemStillOpenTheirScreens() throws Exception {
        Backend.member("abc123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.answer();
        // Visits the mine tab first so its fragment exists and is restored by the recreate below.
        controller.get().findViewById(R.id.rb_my).performClick();
        Backend.answer();
        // recreate() destroys the activity and builds a new one from saved state, as the system
        // does. The restored tabs must still open their screens.
        MainActivity main = controller.recreate().get();
        Backend.answer();
        assertEquals(AboutActivity.class, open(main, R.id.ll_about).getClass());
        // Switches back to the home tab, because ll_movie belongs to it.
        main.findViewById(R.id.rb_home).performClick();
        assertEquals(MovieActivity.class, open(main, R.id.ll_movie).getClass());
    }

    @Test
    public void answersComingAfterTheUserLeftAreDropped() throws Exception {
        // A verified member gets past the real-name and pay-password gates, so the settle tap
        // would open its screen if the activity were still alive.
        Backend.verifiedMember("abc123", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.answer();
        controller.get().findViewById(R.id.rb_my).performClick();
        Backend.answer();
        controller.get().findViewById(R.id.deal_settle).performClick();
        // The activity is destroyed while the settle request is still in flight. The answer wait
        // below delivers the response after destroy.
        controller.pause().stop().destroy();
        Backend.answer();
        // started() reads every intent the activity started, so null here means the settlement
        // screen was never opened.
        assertNull(started(controller.get(), SettlementCardActivity.class));

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.answer();
        // Replaces the saved token. initOkGo then copies the new value into the common headers,
        // since changing the preference alone does not affect requests.
        SharedPreferencesUtils.setParam(controller.get(), "token", "expired");
        BaseApplication.initOkGo();
        controller.get().findViewById(R.id.rb_my).performClick();
        controller.pause().stop().destroy();
        Backend.answer();
        // Even though the answer for the rejected token arrives, no login screen is started after
        // destroy.
        assertNull(started(controller.get(), LoginActivity.class));
    }

    @Test
    public void addressCheckboxMovesTheOneDefault() throws Exception {
        // Needs no member: the test swaps in its own adapter over two local models, and only the
        // second one starts as the default.
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        AddressModel first = new AddressModel();
        AddressModel second = new AddressModel();
        second.setDefault(true);
        RecyclerView list = screen.findViewById(R.id.rv_address);
        list.setAdapter(new AddressAdapter(Arrays.asList(first, second), screen, screen));
        // The first tap moves the default from row 1 to row 0. The second tap on the row that is
        // already the default must leave it checked and row 1 unchecked.
        for (int tap = 0; tap < 2; tap++) {
            // Robolectric does not lay out views by itself. Without this,
            // findViewHolderForAdapterPosition has no holders to return, and after the click the
            // rows would not rebind.
            layOut(list);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.default_address).performClick();
            layOut(list);
            assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.default_address)).isChecked());
            assertFalse(((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.default_address)).isChecked());
        }
    }

    private static void layOut(RecyclerView list) {
        // The width is fixed at 1080. A height spec of 0 means UNSPECIFIED, so the list measures
        // as tall as all its rows and both rows get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    @Test
    public void tilesAndRowsOpenTheirScreens() throws Exception {
        Backend.member("abc123");
        MainActivity main = main();
        // This array and screens are parallel: tapping tiles[i] must open screens[i]. For example,
        // ll_trip opens LvMotherActivity.
        int[] tiles = {R.id.pager_image1, R.id.pager_image2, R.id.ll_movie, R.id.ll_trip, R.id.ll_msg,
                R.id.ll_elem, R.id.ll_hotel, R.id.ll_more, R.id.ll_new_person};
        Class<?>[] screens = {LicaiActivity.class, DaikuanActivity.class, MovieActivity.class,
                LvMotherActivity.class, MsgActivity.class, MeiTuActivity.class, HotelActivity.class,
                MoreActivity.class, NewPersonActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i], open(main, tiles[i]).getClass());
        }
        // The third pager image opens a web screen, whose web view has loaded a URL on the partner
        // pay host.
        CommWebView web = open(main, R.id.pager_image3).findViewById(R.id.webview);
        assertTrue(shadowOf(web.getWebview()).getLastLoadedUrl().startsWith("https://pay.partner.example/"));
        RecyclerView members = open(main, R.id.ll_member).findViewById(R.id.rv_member);
        // The member screen's list has rows as soon as it is set up.
        assertTrue(members.getChildCount() > 0);

        main.findViewById(R.id.rb_my).performClick();
        Backend.answer();
        assertEquals(SpreadActivity.class, open(main, R.id.ll_spread).getClass());
        assertEquals(ManualActivity.class, open(main, R.id.ll_manual).getClass());
        assertEquals(AboutActivity.class, open(main, R.id.ll_about).getClass());
        // Without real-name authentication, the phone row only shows a toast.
        main.findViewById(R.id.authentication_tel).performClick();
        Backend.answer();
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.authentication_name).performClick();
        Backend.answer();
        // The real-name row's screen is read from the intent, not built.
        assertEquals(AuthenticationNameActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.ll_customer).performClick();
        // The customer row shows a popup. Its phone row then shows a second popup asking the user
        // to confirm the call.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_tel).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定打开通话功能与客服取得联系？",
                ((TextView) confirm.getContentView().findViewById(R.id.txt_title)).getText().toString());
        // Confirming starts a dial intent with the service number; nothing is dialled directly.
        confirm.getContentView().findViewById(R.id.btn_submit).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void payTilesNeedRealNameAndPayPassword() throws Exception {
        String phone = Backend.member("abc123");
        MainActivity main = main();
        // Tapped before real-name authentication, the short-pay tile stops at the first gate's
        // toast.
        main.findViewById(R.id.ll_short_pay).performClick();
        Backend.answer();
        assertEquals("请先在我的里面进行实名认证", ShadowToast.getTextOfLatestToast());
        // Real-name authentication is posted straight to the backend while the activity stays
        // open. Each tap therefore checks again with the backend, as the changing toasts show.
        Backend.post("https://app.shop.example/port/user/realuser", "realname", "张三", "idcard", "11010519491231002X");
        main.findViewById(R.id.ll_union_pay).performClick();
        Backend.answer();
        assertEquals("请先在我的里面设置支付密码", ShadowToast.getTextOfLatestToast());
        // Sets the pay password the same way verifiedMember does: an SMS code first, then the
        // password.
        Backend.post("https://app.shop.example/api/smsverification", "name", phone, "sign", Backend.md5(phone));
        Backend.post("https://app.shop.example/port/user/usertradepwd", "code", Backend.sms(phone));
        Backend.post("https://app.shop.example/port/user/usertradepwd", "tradepwd", Backend.md5("123456"));
        // With both gates passed, the perfect tile starts PerfectOneActivity.
        main.findViewById(R.id.ll_prefect).performClick();
        Backend.answer();
        assertEquals(PerfectOneActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheProfile() throws Exception {
        Backend.member("abc123");
        // The real name is set before MainActivity starts, so the profile the mine tab loads
        // already carries it.
        Backend.post("https://app.shop.example/port/user/realuser", "realname", "李四", "idcard", "11010519491231002X");
        MainActivity main = main();
        main.findViewById(R.id.rb_my).performClick();
        Backend.answer();
        assertEquals("李四", text(main, R.id.vip_name));
        assertEquals("普通会员", text(main, R.id.vip_style));
        assertEquals("0.0", text(main, R.id.total_balance));
    }

    @Test
    public void otherVersionOffersAnUpdateAndAForeignPackageIsDeleted() throws Exception {
        // The bytes are not a valid package, so the check after the download must fail.
        File apk = File.createTempFile("rmmall", ".apk");
        Files.write(apk.toPath(), "not signed like the app".getBytes());
        // The backend serves this file and reports version 2.0, which differs from the app's
        // version, so start-up offers an update.
        System.setProperty("backend.apkFile", apk.getPath());
        System.setProperty("backend.appVersion", "2.0");
        try {
            Backend.member("abc123");
            main();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The download runs off the main thread. The loop polls for up to 500 × 20 ms, about
            // 10 seconds, idling the looper so the toast can be posted.
            for (int i = 0; i < 500 && !"安装包校验失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
            // The progress dialog's maximum equals the file's length, so the whole file was
            // downloaded before the check rejected it.
            assertEquals(apk.length(), ((ProgressDialog) ShadowDialog.getLatestDialog()).getMax());
            // The rejected package is deleted from the path the download saved it to.
            assertFalse(new File(MainActivity.getSaveFilePath("https://app.mall.example/download/rmmall.apk")).exists());
        } finally {
            System.clearProperty("backend.apkFile");
            System.clearProperty("backend.appVersion");
        }
    }

    @Test
    public void rideStartsFromTheLocationFix() throws Exception {
        Backend.member("abc123");
        MainActivity main = main();
        // The first start has no coordinates, so the fix fails and shows a toast.
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        System.setProperty("amap.latitude", "39.9");
        System.setProperty("amap.longitude", "116.4");
        try {
            // The second MainActivity is built while the coordinates are set, so its fix succeeds.
            // The ride is opened from this instance.
            main = main();
        } finally {
            System.clearProperty("amap.latitude");
            System.clearProperty("amap.longitude");
        }
        Activity ride = open(main, R.id.ll_didi);
        assertEquals("起点：39.9, 116.4", ((TextView) ((ViewGroup) ride.findViewById(android.R.id.content)).getChildAt(0)).getText());
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        Backend.member("abc123");
        MainActivity main = main();
        main.findViewById(R.id.rb_my).performClick();
        Backend.answer();
        // The quit row opens a screen that finishes itself and starts the login screen.
        Activity quit = open(main, R.id.ll_quit);
        assertTrue(quit.isFinishing());
        Intent login = shadowOf(quit).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must be exactly these two. Together they clear the task, so the back stack
        // holds only the login screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // The default "x" tells an empty saved token apart from a missing one.
        assertEquals("", SharedPreferencesUtils.getParam(main, "token", "x"));
        // Posts the user query with the app's current common headers. The backend now answers it
        // with code 700 instead of as it does for the signed-in member.
        assertEquals("700", Backend.post("https://app.mall.example/port/user/queryuser").getString("code"));
    }
}
