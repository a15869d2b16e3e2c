/*
 * Drives the account-security screens under Robolectric: each test builds an activity, fills
 * fields with type, taps views, and then checks the latest toast, whether the screen is finishing,
 * or what the backend answers to a direct Backend.post. Screens are chained by taking the Intent
 * one screen started (through started) and building the next activity from it, so extras set along
 * the way reach the next screen. The click helper follows every tap with Backend.answer, and tests
 * that build a screen which loads data on start call Backend.answer before reading it. setUp calls
 * Backend.start before every test.
 */
package mall.com.rmmall.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import mall.com.rmmall.Backend;
import mall.com.rmmall.MainActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.home.SetMoneyNumActivity;
import mall.com.rmmall.utils.intent.CommUtils;

import static mall.com.rmmall.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * Endpoint loginCode posts to, used to check which phone and password pair the server accepts
     * after a change.
     */
    private static final String LOGIN = "https://app.mall.example/auth";

    /**
     * Runs before every test, ahead of any activity that may post while it is being set up.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Used for taps whose effect the test reads afterwards through Backend.answer; taps that only
     * change local state (photo popups, address rows, the next button) call performClick directly.
     */
    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Backend.answer();
    }

    /** Opens the screen a row of the password hub leads to. */
    private static <T extends Activity> T fromHub(int row, Class<T> screen) {
        // The hub is built fresh on each call, and the row click makes it start the target screen;
        // that started Intent is then used to build the returned screen, so any extras the hub
        // sets reach it.
        DealPwdActivity hub = Robolectric.buildActivity(DealPwdActivity.class).setup().get();
        hub.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, started(hub, screen)).setup().get();
    }

    /**
     * Returns only the reply's code; the tests expect "0000" for an accepted pair and "1001" for a
     * refused one, and send the password as its MD5 hash.
     */
    private static String loginCode(String phone, String password) throws Exception {
        return Backend.post(LOGIN, "name", phone, "password", Backend.md5(password)).getString("code");
    }

    @Test
    public void loginPasswordIsChanged() throws Exception {
        // The returned value is the phone used for the logins at the end.
        String phone = Backend.member("abc123");
        ChangePwdActivity change = fromHub(R.id.change_pwd, ChangePwdActivity.class);
        type(change, R.id.old_pwd, "abc123");
        type(change, R.id.new_pwd, "xyz789");
        type(change, R.id.confirm_pwd, "xyz789");
        click(change, R.id.btn_submit);
        assertEquals("登录密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // Both logins are needed: the new password must be accepted and the old one refused, which
        // shows the change reached the server and not only the screen.
        assertEquals("0000", loginCode(phone, "xyz789"));
        assertEquals("1001", loginCode(phone, "abc123"));
    }

    @Test
    public void payPasswordIsChanged() throws Exception {
        Backend.verifiedMember("abc123", "123456");
        ChangePwdActivity change = fromHub(R.id.change_pay_pwd, ChangePwdActivity.class);
        type(change, R.id.old_pwd, "123456");
        type(change, R.id.new_pwd, "654321");
        type(change, R.id.confirm_pwd, "654321");
        click(change, R.id.btn_submit);
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
        String verify = "https://app.shop.example/port/user/verifytradepwd";
        // The new pay password is checked against the verify endpoint, hashed with md5 in the same
        // way loginCode hashes login passwords.
        assertEquals("0000", Backend.post(verify, "tradepwd", Backend.md5("654321")).getString("code"));
    }

    @Test
    public void payPasswordIsSetThroughSmsAndOpensTheHomeGate() throws Exception {
        String phone = Backend.member("abc123");
        // Real-name data is posted first; the gate test below shows short pay is refused without
        // it.
        Backend.post("https://app.shop.example/port/user/realuser", "realname", "张三", "idcard", "11010519491231002X");
        SetPayPwdOneActivity sms = fromHub(R.id.set_pay_pwd, SetPayPwdOneActivity.class);
        type(sms, R.id.user_tel, phone);
        // This tap asks for an SMS code; Backend.sms then gives the code for that phone, which is
        // typed before submit.
        click(sms, R.id.btn);
        type(sms, R.id.tel_code, Backend.sms(phone));
        click(sms, R.id.btn_submit);
        // The pay-password screen is built from the Intent the SMS screen started, and answer is
        // called once more before its fields are typed.
        SetPayPwdActivity set = Robolectric.buildActivity(SetPayPwdActivity.class, started(sms, SetPayPwdActivity.class)).setup().get();
        Backend.answer();
        type(set, R.id.new_pwd, "123456");
        type(set, R.id.confirm_pwd, "123456");
        click(set, R.id.txt_finish);
        assertTrue(set.isFinishing());

        // With real name and pay password both set, short pay on the home tab is expected to open
        // the amount screen instead of raising a toast.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.answer();
        click(main, R.id.ll_short_pay);
        assertNotNull(started(main, SetMoneyNumActivity.class));
    }

    @Test
    public void realNameAuthenticationPassesTheGatesFirstCheck() throws Exception {
        Backend.member("abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.answer();
        click(main, R.id.ll_short_pay);
        // With no real-name data the gate stops at its first check.
        assertEquals("请先在我的里面进行实名认证", ShadowToast.getTextOfLatestToast());
        ((RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
        Backend.answer();
        click(main, R.id.authentication_name);
        Intent intent = started(main, AuthenticationNameActivity.class);
        AuthenticationNameActivity auth = Robolectric.buildActivity(AuthenticationNameActivity.class, intent).setup().get();
        type(auth, R.id.ed_name, "张三");
        type(auth, R.id.ed_idcard, "11010519491231002X");
        click(auth, R.id.btn_submit);
        assertTrue(auth.isFinishing());
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        // After authenticating, the same tap passes the first check and stops at the second, the
        // missing pay password, which the previous test sets.
        click(main, R.id.ll_short_pay);
        assertEquals("请先在我的里面设置支付密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNumberIsChanged() throws Exception {
        String phone = Backend.member("abc123");
        DealTelActivity tel = Robolectric.buildActivity(DealTelActivity.class).setup().get();
        type(tel, R.id.password, "123456");
        // Typing the six digits is expected to raise a toast of six dots.
        assertEquals("••••••", ShadowToast.getTextOfLatestToast());
        // Tapped without click, so no Backend.answer follows before the next screen is built.
        tel.findViewById(R.id.btn_next).performClick();
        DealTelNewActivity next = Robolectric.buildActivity(DealTelNewActivity.class, started(tel, DealTelNewActivity.class)).setup().get();
        String newPhone = Backend.newPhone();
        type(next, R.id.ed_tel, newPhone);
        click(next, R.id.getCode);
        type(next, R.id.ed_code, Backend.sms(newPhone));
        click(next, R.id.btn_submit);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        // The new number must log in with the unchanged password and the old number must fail, so
        // the account moved rather than being copied.
        assertEquals("0000", loginCode(newPhone, "abc123"));
        assertEquals("1001", loginCode(phone, "abc123"));
    }

    @Test
    public void accountNameIsChanged() throws Exception {
        Backend.member("abc123");
        PwdGetOneActivity name = fromHub(R.id.change_name, PwdGetOneActivity.class);
        type(name, R.id.ed_name, "王小明");
        click(name, R.id.btn_submit);
        assertTrue(name.isFinishing());
        // The name is read back on a different screen that loads the user when built, which shows
        // it was saved on the server.
        SetPayPwdActivity pay = Robolectric.buildActivity(SetPayPwdActivity.class).setup().get();
        Backend.answer();
        assertEquals("王小明", ((TextView) pay.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void authenticationScreensTakePhotosAndConfirm() throws Exception {
        // Only storage is granted here; camera is granted later, so the first camera choice below
        // goes through the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AuthenticationPayActivity pay = Robolectric.buildActivity(AuthenticationPayActivity.class).setup().get();
        pay.findViewById(R.id.front).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.lv_pop);
        // Position 1 of the popup list is the gallery choice: the test expects the popup to close
        // and an ACTION_PICK request to be started.
        items.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 4x4 PNG is written so that decoding the returned Uri gives an actual bitmap.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView front = pay.findViewById(R.id.front);
        // The image may arrive after the result call returns, so the main looper is idled and the
        // test sleeps 20 ms per round, at most 200 rounds (about 4 s), before the assert.
        for (int i = 0; i < 200 && front.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(front.getDrawable());
        pay.findViewById(R.id.next).performClick();
        assertEquals("系统将在三个工作日内审核完毕", ShadowToast.getTextOfLatestToast());

        // The controller is kept so the activity can be recreated before the camera result
        // arrives.
        ActivityController<GsAuthenticationActivity> company = Robolectric.buildActivity(GsAuthenticationActivity.class).setup();
        GsAuthenticationActivity gs = company.get();
        gs.findViewById(R.id.img_business).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_pop)).performItemClick(null, 0, 0);
        // Position 0 is the camera choice; without the camera permission the screen requests it,
        // which Robolectric records both as the last requested permission and as an
        // ACTION_REQUEST_PERMISSIONS start.
        assertEquals(Manifest.permission.CAMERA, shadowOf(gs).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gs).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // After granting, the same choice must start the capture directly.
        gs.findViewById(R.id.img_business).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_pop)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult capture = shadowOf(gs).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The output Uri the screen gave the camera is turned back into a file path and filled
        // with a PNG, doing what a camera app would.
        photo = new File(CommUtils.getRealFilePathFromUri(gs, (Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        gs = company.recreate().get();
        // The result reaches a recreated activity with null data, so the screen must find the
        // photo at its output location after a restart, not in the result Intent.
        shadowOf(gs).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        ImageView business = gs.findViewById(R.id.img_business);
        for (int i = 0; i < 200 && business.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(business.getDrawable());
        gs.findViewById(R.id.btn).performClick();
        assertEquals("系统将在三个工作日内审核完毕", ShadowToast.getTextOfLatestToast());

        AuthenticationTelActivity tel = Robolectric.buildActivity(AuthenticationTelActivity.class).setup().get();
        // This screen is expected to confirm with a toast on next without any request being
        // answered.
        tel.findViewById(R.id.next).performClick();
        assertEquals("恭喜您已完成手机认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressesShowDefaultEditDeleteAndAdd() {
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView list = address.findViewById(R.id.rv_address);
        // No Backend call is made here: two entries are expected as soon as the screen is set up.
        assertEquals(2, list.getChildCount());
        CheckBox first = list.getChildAt(0).findViewById(R.id.default_address);
        CheckBox second = list.getChildAt(1).findViewById(R.id.default_address);
        assertTrue(first.isChecked());
        second.performClick();
        // Idling lets the list redraw before rows are read again, and the rows are looked up
        // afresh since views may be rebound.
        ShadowLooper.idleMainLooper();
        // Checking the second box must clear the first, so only one address is marked default.
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.default_address)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.default_address)).isChecked());
        list.getChildAt(1).findViewById(R.id.change_address).performClick();
        // Edit and delete are expected only to toast the row index; the list is not checked after
        // delete.
        assertEquals("1条数据修改", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).findViewById(R.id.delete_address).performClick();
        assertEquals("1条数据删除", ShadowToast.getTextOfLatestToast());
        address.findViewById(R.id.add_address).performClick();
        assertNotNull(started(address, AddAddressActivity.class));
    }

    @Test
    public void wrongInputShowsTheAppsMessages() throws Exception {
        Backend.member("abc123");
        ChangePwdActivity change = fromHub(R.id.change_pwd, ChangePwdActivity.class);
        type(change, R.id.old_pwd, "abc123");
        type(change, R.id.new_pwd, "xyz789");
        // The confirmation differs in its last digit, so the mismatch toast is expected even
        // though the old password is right.
        type(change, R.id.confirm_pwd, "xyz780");
        click(change, R.id.btn_submit);
        assertEquals("两次输入不一致", ShadowToast.getTextOfLatestToast());
        // Only old and confirm are retyped; new still holds xyz789, so the one remaining fault is
        // the old password.
        type(change, R.id.old_pwd, "abc124");
        type(change, R.id.confirm_pwd, "xyz789");
        click(change, R.id.btn_submit);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        // Built with no Intent, the new-phone screen must still refuse to submit while the SMS
        // code is empty.
        DealTelNewActivity tel = Robolectric.buildActivity(DealTelNewActivity.class).setup().get();
        type(tel, R.id.ed_tel, Backend.newPhone());
        click(tel, R.id.btn_submit);
        assertEquals("手机验证码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
