/*
 * Robolectric tests that drive the account screens (login, registration, forgotten password,
 * password change, pay password and logout) by typing into fields and clicking buttons, then check
 * the result in three places: the string returned by AppTestCase's click, the stored preferences,
 * and the fake server's user records in server.state. Helpers such as login, click and next come
 * from AppTestCase. The tests that start from MainActivity reach the settings screen through
 * settings(), which logs in as user 1 first. Several tests then check that finishing a flow also
 * moves MainActivity back to its home tab.
 */
package com.lc.ss.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fenrilio.helper.util.UtilMD5;
import com.lc.ss.AppTestCase;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    /**
     * Writes text straight into the view with the given id, cast to TextView, so an EditText works
     * here as well.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Hashes with the same helper, charset and count as stored passwords, so tests can compare the
     * result with the password and paypwd fields of a server user.
     */
    private static String md5(String pwd) {
        return UtilMD5.MD5EncodeCount(pwd, "utf-8", 2);
    }

    /**
     * Linear scan of the fake server's users by mobile number, returning the live JSONObject.
     * Writes to it, as in changingThePayPasswordNeedsTheOldOne, therefore change server state.
     * Returns null when no user matches.
     */
    private JSONObject user(String mobile) throws Exception {
        for (JSONObject u : server.state.users) {
            if (u.getString("mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The main tabs, logged in as user 1, on the My tab, and its settings screen. */
    private SettingActivity settings(MainActivity main) {
        // Logging in before the tab click lets the My tab open its settings entry rather than a
        // login prompt.
        login("1");
        click(main, R.id.main_my);
        main.findViewById(R.id.my_setting).performClick();
        // next checks that SettingActivity is what the main activity started, and returns it.
        return next(main, SettingActivity.class);
    }

    @Test
    public void loginSavesTheUserAndCloses() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_username, "13800138000");
        type(login, R.id.login_password, "123456");
        assertEquals("登录成功", click(login, R.id.login_sure));
        // User 1 is the seeded account with mobile 13800138000. The pay-password flag reads "0"
        // because that user has no pay password yet.
        assertEquals("1", BaseApplication.BasePreferences.readUID());
        assertEquals("0", BaseApplication.BasePreferences.readPayPwd());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksThePhoneAndThePasswordLength() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The second digit 2 makes the number fail the phone format check even though it has 11
        // digits.
        type(login, R.id.login_username, "12800138000");
        type(login, R.id.login_password, "123456");
        assertEquals("请输入正确格式的手机号", click(login, R.id.login_sure));
        type(login, R.id.login_username, "13800138000");
        // Seven characters with the spaces, but the test expects the length error, so the screen
        // must trim before checking the six-character minimum.
        type(login, R.id.login_password, " 12345 ");
        assertEquals("密码长度不能小于6位", click(login, R.id.login_sure));
        type(login, R.id.login_password, "654321");
        assertEquals("密码错误", click(login, R.id.login_sure));
        // No failed attempt may store a user id or close the screen.
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeOpensLogin() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_zhuce).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.register_username, "13700137000");
        // Requesting a code puts it in server.state.smsCodes under the number, and disables the
        // button so it cannot be requested again at once.
        assertEquals("验证码已发送", click(reg, R.id.register_get_code));
        assertFalse(reg.findViewById(R.id.register_get_code).isEnabled());
        type(reg, R.id.register_code, server.state.smsCodes.get("13700137000"));
        type(reg, R.id.register_password1, "abc123");
        type(reg, R.id.register_password2, "abc123");
        assertEquals("注册成功", click(reg, R.id.register_sure));
        // The stored password is the md5 helper's hash of the plain text, not the plain text.
        assertEquals(md5("abc123"), user("13700137000").getString("password"));
        // A successful registration opens login and finishes the register screen.
        next(reg, LoginActivity.class);
        assertTrue(reg.isFinishing());
    }

    @Test
    public void registerChecksItsFormInOrder() {
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        // Ten digits only, so the code request is refused before anything is sent.
        type(reg, R.id.register_username, "1370013700");
        assertEquals("请输入正确格式的手机号", click(reg, R.id.register_get_code));
        type(reg, R.id.register_username, "13700137000");
        // Submitting before any code exists reports the missing code first, ahead of the password
        // checks.
        assertEquals("请输入验证码", click(reg, R.id.register_sure));
        click(reg, R.id.register_get_code);
        String code = server.state.smsCodes.get("13700137000");
        // Appending a digit gives a code that cannot match the one the server issued.
        type(reg, R.id.register_code, code + "0");
        assertEquals("验证码输入不正确", click(reg, R.id.register_sure));
        type(reg, R.id.register_code, code);
        // A correct code with a different number fails as a pair mismatch, which means the code is
        // tied to the number it was sent to.
        type(reg, R.id.register_username, "13700137001");
        assertEquals("输入手机号与验证码不匹配", click(reg, R.id.register_sure));
        type(reg, R.id.register_username, "13700137000");
        type(reg, R.id.register_password1, "12345");
        assertEquals("密码长度不能小于6位", click(reg, R.id.register_sure));
        type(reg, R.id.register_password1, "123456");
        assertEquals("请输入确认密码", click(reg, R.id.register_sure));
        type(reg, R.id.register_password2, "123457");
        assertEquals("两次密码输入不一致", click(reg, R.id.register_sure));
        type(reg, R.id.register_password2, "123456");
        // Clicking this layout turns the agreement off, since the next submit reports it as not
        // accepted.
        click(reg, R.id.register_x_layout);
        assertEquals("请先同意示例商城用户注册协议", click(reg, R.id.register_sure));
        // The count is still the seeded two, so none of the refused submits created a user.
        assertEquals(2, server.state.users.size());
        type(reg, R.id.register_username, "13800138000");
        // The seeded login number is refused when a code is requested, before any code is sent.
        assertEquals("该手机号已注册", click(reg, R.id.register_get_code));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_forget).performClick();
        Forget1Activity f1 = next(login, Forget1Activity.class);
        type(f1, R.id.forget_username, "13800138000");
        // The code must be requested before it can be read from smsCodes and typed in.
        click(f1, R.id.forget_get_code);
        type(f1, R.id.forget_code, server.state.smsCodes.get("13800138000"));
        click(f1, R.id.forget1_sure);
        Forget2Activity f2 = next(f1, Forget2Activity.class);
        type(f2, R.id.forget_password1, "654321");
        assertEquals("请输入确认密码", click(f2, R.id.forget2_sure));
        type(f2, R.id.forget_password2, "654320");
        // The expected text is copied exactly as this screen shows it.
        assertEquals("两次密输入不一致", click(f2, R.id.forget2_sure));
        type(f2, R.id.forget_password2, "654321");
        assertEquals("密码重置成功", click(f2, R.id.forget2_sure));
        assertEquals(md5("654321"), user("13800138000").getString("password"));
        next(f2, LoginActivity.class);
        assertTrue(f2.isFinishing());
    }

    @Test
    public void changingThePasswordLogsOut() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SettingActivity set = settings(main);
        set.findViewById(R.id.setting_modify_password).performClick();
        ModifyPasswordActivity mod = next(set, ModifyPasswordActivity.class);
        // modify_repassword holds the current password, 123456, which is user 1's seeded one.
        type(mod, R.id.modify_repassword, "123456");
        type(mod, R.id.modify_password1, "abcdef");
        type(mod, R.id.modify_password2, "abcdef");
        assertEquals("修改成功", click(mod, R.id.modify_password_sure));
        assertEquals(md5("abcdef"), user("13800138000").getString("password"));
        // A password change clears the stored user id and sends the user to login. The modify and
        // settings screens both finish, and main goes back to its home tab.
        assertEquals("", BaseApplication.BasePreferences.readUID());
        next(mod, LoginActivity.class);
        assertTrue(mod.isFinishing());
        assertTrue(set.isFinishing());
        assertTrue(main.findViewById(R.id.main_home).isSelected());
    }

    @Test
    public void changingThePasswordChecksTheFormAndTheOldPassword() {
        login("1");
        ModifyPasswordActivity mod = Robolectric.setupActivity(ModifyPasswordActivity.class);
        // The checks run in a fixed order: old password present, new present, new 6 to 12 long,
        // new different from old, confirmation equal, and only then the server check of the old
        // one.
        assertEquals("请填写原始密码", click(mod, R.id.modify_password_sure));
        type(mod, R.id.modify_repassword, "123450");
        assertEquals("请填写新密码", click(mod, R.id.modify_password_sure));
        // Thirteen characters exceeds the twelve-character maximum.
        type(mod, R.id.modify_password1, "1234567890123");
        assertEquals("请输入6-12位密码", click(mod, R.id.modify_password_sure));
        // Equal to the old password typed above, so it is rejected before the server is asked.
        type(mod, R.id.modify_password1, "123450");
        assertEquals("新密码不能跟原密码一致", click(mod, R.id.modify_password_sure));
        type(mod, R.id.modify_password1, "abcdef");
        // modify_password2 is still empty here, so the two entries differ.
        assertEquals("请两次输入密码一致", click(mod, R.id.modify_password_sure));
        type(mod, R.id.modify_password2, "abcdef");
        // 123450 passes every local check but is not user 1's password, so only the server refuses
        // it.
        assertEquals("原密码错误", click(mod, R.id.modify_password_sure));
        assertEquals("1", BaseApplication.BasePreferences.readUID());
        // A refused change keeps the login and opens no other screen.
        assertNull(shadowOf(mod).getNextStartedActivity());
    }

    @Test
    public void settingThePayPasswordRelabelsSettings() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Writing "0" before settings opens makes the label start as the one for setting a new pay
        // password.
        BaseApplication.BasePreferences.savePayPwd("0");
        SettingActivity set = settings(main);
        TextView label = set.findViewById(R.id.setting_pay_password_tv);
        assertEquals("设置支付密码", label.getText().toString());
        set.findViewById(R.id.setting_pay_password).performClick();
        SetPayPwdActivity pay = next(set, SetPayPwdActivity.class);
        // Five characters fails the rule of exactly six digits.
        type(pay, R.id.set_pay_pwd1, "12345");
        assertEquals("请输入6位数字", click(pay, R.id.set_pay_pwd_sure));
        type(pay, R.id.set_pay_pwd1, "123456");
        type(pay, R.id.set_pay_pwd2, "123465");
        assertEquals("两次密输入不一致", click(pay, R.id.set_pay_pwd_sure));
        type(pay, R.id.set_pay_pwd2, "123456");
        assertEquals("设置成功", click(pay, R.id.set_pay_pwd_sure));
        // The pay password is stored as the same hash as account passwords, in the paypwd field.
        assertEquals(md5("123456"), user("13800138000").getString("paypwd"));
        assertTrue(pay.isFinishing());
        // The label changes while settings stays open, and the same row now opens the modify
        // screen instead of the set screen.
        assertEquals("修改支付密码", label.getText().toString());
        set.findViewById(R.id.setting_pay_password).performClick();
        next(set, ModifyPayPwdActivity.class);
    }

    @Test
    public void changingThePayPasswordNeedsTheOldOne() throws Exception {
        login("1");
        // Sets the server-side pay password directly, so the old one is known for this test.
        user("13800138000").put("paypwd", md5("111111"));
        ModifyPayPwdActivity mod = Robolectric.setupActivity(ModifyPayPwdActivity.class);
        type(mod, R.id.modify_pay_repassword, "11111");
        assertEquals("请输入6位数字的原始密码", click(mod, R.id.modify_pay_pwd_sure));
        // 111112 has six digits and passes the format check. The new password is still empty, so
        // the next error is about the new one.
        type(mod, R.id.modify_pay_repassword, "111112");
        assertEquals("请输入6位数字的新密码", click(mod, R.id.modify_pay_pwd_sure));
        type(mod, R.id.modify_pay_password1, "222222");
        // The confirmation field is still empty, so the two new entries differ.
        assertEquals("两次密码输入不一致", click(mod, R.id.modify_pay_pwd_sure));
        type(mod, R.id.modify_pay_password2, "222222");
        // Wrong old password: the server refuses and the screen stays open for a retry with the
        // same new values.
        assertEquals("原支付密码错误", click(mod, R.id.modify_pay_pwd_sure));
        assertFalse(mod.isFinishing());
        type(mod, R.id.modify_pay_repassword, "111111");
        assertEquals("修改成功", click(mod, R.id.modify_pay_pwd_sure));
        assertEquals(md5("222222"), user("13800138000").getString("paypwd"));
        assertTrue(mod.isFinishing());
    }

    @Test
    public void logoutAfterConfirming() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SettingActivity set = settings(main);
        set.findViewById(R.id.setting_tuichu).performClick();
        // The exit row opens a confirmation dialog, which is read back through Robolectric's
        // latest-dialog shadow.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录", ((TextView) dialog.findViewById(R.id.dialog_empty_title)).getText().toString());
        TextView no = dialog.findViewById(R.id.dialog_left_tv), yes = dialog.findViewById(R.id.dialog_right_tv);
        assertEquals("取消", no.getText().toString());
        assertEquals("确定", yes.getText().toString());
        // Cancelling leaves the login in place, and a second click opens a fresh dialog for the
        // confirm path.
        no.performClick();
        assertEquals("1", BaseApplication.BasePreferences.readUID());
        set.findViewById(R.id.setting_tuichu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        // Confirming clears the user id, finishes settings and returns main to its home tab.
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertTrue(set.isFinishing());
        assertTrue(main.findViewById(R.id.main_home).isSelected());
    }
}
