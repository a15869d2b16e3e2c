/*
 * Robolectric tests for sign-in, registration, password reset and input checks, each against the
 * test backend started before every test. Screens are built directly, filled through the Screens
 * helpers, and Backend.answer is called after each tap that sends a request. A tap that fails the
 * screen's own input check has its toast asserted at once, with no wait. Verification codes are
 * read from the backend's record of the last SMS sent to a phone.
 */
package mall.com.rmmall;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import static mall.com.rmmall.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void startWithoutTokenOpensLogin() throws Exception {
        // No member is signed in and no token is saved, so start-up must send the user to the
        // login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.answer();
        assertTrue(started(main, LoginActivity.class) != null);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        String phone = Backend.newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The agreement link opens its screen before any field is filled.
        register.findViewById(R.id.txt_agreement).performClick();
        assertTrue(started(register, AgreementActivity.class) != null);
        type(register, R.id.register_phone, phone);
        // Asks the backend to send a code. The code is then read back from its SMS record, since
        // no real message exists.
        register.findViewById(R.id.verfity).performClick();
        Backend.answer();
        assertEquals("验证码已发出", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_code, Backend.sms(phone));
        type(register, R.id.login_pwd, "abc123");
        type(register, R.id.second_pwd, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        Backend.answer();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // After a successful registration, the register screen finishes itself.
        assertTrue(register.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pwd = login.findViewById(R.id.login_pwd);
        // The first tap masks the password and the second shows it again.
        login.findViewById(R.id.img_show).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.img_show).performClick();
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        Backend.answer();
        assertTrue(started(login, MainActivity.class) != null);
        // A successful login saves a non-empty token. That token is what lets the MainActivity
        // built below stay open instead of starting login.
        assertFalse(((String) SharedPreferencesUtils.getParam(login, "token", "")).isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.answer();
        assertEquals(null, started(main, LoginActivity.class));
        assertFalse(main.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        // The member signs up with abc123; the reset below replaces it.
        String phone = Backend.member("abc123");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.phone, phone);
        forget.findViewById(R.id.verfity).performClick();
        Backend.answer();
        type(forget, R.id.phone_code, Backend.sms(phone));
        type(forget, R.id.login_pwd, "new456");
        type(forget, R.id.send_pwd, "new456");
        forget.findViewById(R.id.submit).performClick();
        Backend.answer();
        assertTrue(forget.isFinishing());
        String login = "https://app.mall.example/auth";
        // After the reset, the new password signs in with code 0000, and the old one gets code
        // 1001 instead.
        assertEquals("0000", Backend.post(login, "name", phone, "password", Backend.md5("new456")).getString("code"));
        assertEquals("1001", Backend.post(login, "name", phone, "password", Backend.md5("abc123")).getString("code"));
    }

    @Test
    public void wrongInputShowsTheAppsMessages() throws Exception {
        String phone = Backend.member("abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        // Well-formed but wrong by one character, so only the backend can reject it. This is why
        // the test waits for an answer.
        type(login, R.id.login_pwd, "abc124");
        login.findViewById(R.id.btn_login).performClick();
        Backend.answer();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // Three characters are outside 6 to 16, so the screen rejects the password itself and the
        // toast is checked without waiting.
        type(login, R.id.login_pwd, "abc");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入6-16位正确的密码格式", ShadowToast.getTextOfLatestToast());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A fresh phone and matching passwords, but no code is typed, so the empty-code check is
        // the one that fires.
        type(register, R.id.register_phone, Backend.newPhone());
        type(register, R.id.login_pwd, "abc123");
        type(register, R.id.second_pwd, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("手机验证码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
