/*
 * Runs the sign-in flows against a local BackendServer started for each test. The flows are the
 * login entry page, password and SMS login, forgotten and changed passwords, phone binding,
 * profile edits, logout and the WeChat SDK callback. setUp points the WeChat token and user-info
 * URLs at that server. It also clears BaseLoginAct.isNavigateToVip, a static flag that would
 * otherwise carry over from one test to the next. Tests click through Robolectric activities,
 * catch the intent each page starts, and build the next page from that intent, so a flow crosses
 * pages in the order the app chains them. signIn, next and waitForNext are the shared helpers for
 * logging in and catching started pages.
 */
package com.bralarex.luping.ui.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bralarex.luping.TestHost.idle;
import static com.bralarex.luping.TestHost.waitFor;
import static com.bralarex.luping.ui.page.setting.RecordSettingPagesTest.rows;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.network.api.AccountApi;
import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.TestHost;
import com.bralarex.luping.ui.page.HomeActivity;
import com.bralarex.luping.ui.page.setting.EditAvatarAct;
import com.bralarex.luping.ui.page.setting.EditUserInfoAct;
import com.bralarex.luping.wxapi.WXEntryActivity;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** J21-J28: sign-in, codes, passwords, profile, logout and WeChat against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Set in setUp and stopped in tearDown, so accounts and codes never leak between tests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // Both WeChat URLs are stored in settings before any page is built, so the code exchange
        // in weChatsCodeSignsIn goes to this test's server.
        CommonUtils.getSettings().setWxAccessTokenUrl(server.wxAccessTokenUrl());
        CommonUtils.getSettings().setWxUserInfoUrl(server.wxUserInfoUrl());
        // Static, so it must be reset here; otherwise one test's navToVip would leak into the
        // next.
        BaseLoginAct.isNavigateToVip = false;
    }

    @After
    public void tearDown() {
        TestHost.stop(server);
    }

    @Test
    public void theEntryAsksForTheAgreementBeforeWeChatAndKeepsNavToVip() {
        MainLoginAct act = Robolectric.buildActivity(MainLoginAct.class,
                new Intent().putExtra("navToVip", true)).setup().get();
        // The navToVip extra has been copied into the static flag by the time setup() returns.
        assertTrue(BaseLoginAct.isNavigateToVip);
        // the page slides in by the app's own animation
        assertEquals(R.anim.login_slide_in, shadowOf(act).getPendingTransitionEnterAnimationResourceId());
        // Without the agreement ticked, the WeChat button only shows the agreement toast.
        act.findViewById(R.id.btn_wechat_login).performClick();
        assertEquals(act.getString(R.string.str_check_agreement), ShadowToast.getTextOfLatestToast());
        ((CheckBox) act.findViewById(R.id.cb_agreement)).setChecked(true);
        act.findViewById(R.id.btn_wechat_login).performClick();
        // With the box ticked, the click gets past the agreement check and ends in the
        // install-WeChat toast.
        assertEquals(act.getString(R.string.str_plz_install_wechat), ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.btn_account_login).performClick();
        // next idles the looper first, so a start posted by the click is still caught.
        assertEquals(AccountLoginAct.class.getName(), next(act).getComponent().getClassName());
    }

    @Test
    public void accountLoginSignsInAndOpensHome() {
        server.addAccount("13800000001", "secret123");
        AccountLoginAct act = Robolectric.buildActivity(AccountLoginAct.class).setup().get();
        Button login = act.findViewById(R.id.btn_login);
        ((EditText) act.findViewById(R.id.et_account)).setText("13800000001");
        // With only the account filled in, the login button stays disabled.
        assertFalse(login.isEnabled());
        ((EditText) act.findViewById(R.id.et_password)).setText("secret123");
        ((CheckBox) act.findViewById(R.id.cb_agreement)).setChecked(true);
        login.performClick();

        Intent home = waitForNext(act);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The default of true means a missing extra would fail the assertion, so the intent must
        // carry navToVip=false, matching the flag cleared in setUp.
        assertFalse(home.getBooleanExtra("navToVip", true));
        assertTrue(CommonUtils.getUserDao().isLoggedIn());
        assertEquals("13800000001", CommonUtils.getSession().getUser().getUser_bind_phone());
        // The session's kxuid must be the one the server stored for the account.
        assertEquals(server.userInfo("13800000001").get("kxuid"), CommonUtils.getSession().getKxuid());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        server.addAccount("13800000001", "secret123");
        AccountLoginAct act = Robolectric.buildActivity(AccountLoginAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) act.findViewById(R.id.et_password)).setText("wrong-pass");
        ((CheckBox) act.findViewById(R.id.cb_agreement)).setChecked(true);
        act.findViewById(R.id.btn_login).performClick();

        // The server's reply arrives off the main thread, so the toast is polled for.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonUtils.getUserDao().isLoggedIn());
        // next idles first, so null here means no page was started at all.
        assertNull(next(act));
    }

    @Test
    public void smsLoginSignsInANewUserAndAsksForAPasswordThenGoesHome() {
        SmsLoginAct act = Robolectric.buildActivity(SmsLoginAct.class).setup().get();
        TextView getSms = act.findViewById(R.id.btn_get_sms);
        Button login = act.findViewById(R.id.btn_login);
        ((EditText) act.findViewById(R.id.et_phone)).setText("13900000002");
        assertTrue(getSms.isEnabled());
        assertFalse(login.isEnabled());
        getSms.performClick();
        // canRequestSms turns false once the code is sent. idle() then lets the button text
        // update, and the test expects it to end in "S".
        waitFor(() -> !act.canRequestSms);
        idle();
        assertTrue(getSms.getText().toString().endsWith("S"));

        ((EditText) act.findViewById(R.id.et_sms_code)).setText(server.smsCode("13900000002"));
        ((CheckBox) act.findViewById(R.id.cb_agreement)).setChecked(true);
        login.performClick();
        Intent toSetPwd = waitForNext(act);
        assertEquals(SetPwdAct.class.getName(), toSetPwd.getComponent().getClassName());
        // The fromLogin extra must be true when the password page is reached from login.
        assertTrue(toSetPwd.getBooleanExtra("fromLogin", false));
        SetPwdAct setPwd = Robolectric.buildActivity(SetPwdAct.class, toSetPwd).setup().get();
        assertShowBoxShows(setPwd.findViewById(R.id.cb_show_pwd), setPwd.findViewById(R.id.et_set_pwd));
        ((EditText) setPwd.findViewById(R.id.et_set_pwd)).setText("newpass123");
        setPwd.findViewById(R.id.btn_set_pwd).performClick();
        assertEquals(HomeActivity.class.getName(), waitForNext(setPwd).getComponent().getClassName());

        // With a password set, the next SMS login goes home.
        CommonUtils.getUserDao().reqSms("86", "13900000002", 1).startQuietly();
        waitFor(() -> server.smsCode("13900000002") != null);
        ((EditText) act.findViewById(R.id.et_sms_code)).setText(server.smsCode("13900000002"));
        login.performClick();
        assertEquals(HomeActivity.class.getName(), waitForNext(act).getComponent().getClassName());
    }

    @Test
    public void aWrongSmsCodeShowsTheServersMessage() {
        SmsLoginAct act = Robolectric.buildActivity(SmsLoginAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_phone)).setText("13900000008");
        act.findViewById(R.id.btn_get_sms).performClick();
        waitFor(() -> server.smsCode("13900000008") != null);
        ((EditText) act.findViewById(R.id.et_sms_code)).setText("000000".equals(server.smsCode("13900000008")) ? "111111" : "000000");
        ((CheckBox) act.findViewById(R.id.cb_agreement)).setChecked(true);
        // Clearing earlier toasts makes the non-null wait below catch only the reply to this
        // login.
        ShadowToast.reset();
        act.findViewById(R.id.btn_login).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonUtils.getUserDao().isLoggedIn());
    }

    @Test
    public void forgotPasswordResetsSoThatTheNewPasswordSignsIn() {
        server.addAccount("13800000003", "oldpass123");
        ForgetReqResetAuthAct ask = Robolectric.buildActivity(ForgetReqResetAuthAct.class).setup().get();
        ((EditText) ask.findViewById(R.id.et_account)).setText("13800000003");
        ask.findViewById(R.id.btn_get_sms).performClick();
        // The wait needs both the code on the server and the button locked, so the code entered
        // next is the one just issued.
        waitFor(() -> server.smsCode("13800000003") != null && !ask.smsRequestable);
        ((EditText) ask.findViewById(R.id.et_code)).setText(server.smsCode("13800000003"));
        ask.findViewById(R.id.btn_next_step).performClick();
        Intent reset = waitForNext(ask);
        assertEquals(ForgetResetPwdAct.class.getName(), reset.getComponent().getClassName());

        ForgetResetPwdAct act = Robolectric.buildActivity(ForgetResetPwdAct.class, reset).setup().get();
        assertShowBoxShows(act.findViewById(R.id.cb_show_pwd), act.findViewById(R.id.et_set_pwd));
        ((EditText) act.findViewById(R.id.et_set_pwd)).setText("short");
        act.findViewById(R.id.btn_set_pwd).performClick();
        // The toast is checked without waiting, so the short password is refused on the click
        // itself.
        assertEquals("请输入符合要求的密码", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.et_set_pwd)).setText("newpass123");
        act.findViewById(R.id.btn_set_pwd).performClick();
        assertEquals(AccountLoginAct.class.getName(), waitForNext(act).getComponent().getClassName());

        // The account already exists, so signIn skips addAccount; logging in with the new password
        // succeeds only if the reset reached the server.
        signIn("13800000003", "newpass123");
    }

    @Test
    public void changePasswordFromTheProfileChecksTheConfirmationAndKeepsTheSession() {
        signIn("13800000004", "oldpass123");
        UserInfoAct profile = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        // In this page's group list, row 3 opens the change-password page.
        rows(profile.findViewById(R.id.grouplist)).get(3).performClick();
        Intent toChange = shadowOf(profile).getNextStartedActivity();
        SettingChangePwdAct act = Robolectric.buildActivity(SettingChangePwdAct.class, toChange).setup().get();
        ((CheckBox) act.findViewById(R.id.cb_show_new_pwd)).setChecked(true);
        // Ticking the box switches the new-password field to plain text.
        assertTrue(act.mNewPwdEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        ((EditText) act.findViewById(R.id.et_input_old_pwd)).setText("oldpass123");
        ((EditText) act.findViewById(R.id.et_input_new_pwd)).setText("newpass123");
        ((EditText) act.findViewById(R.id.et_input_confirm_pwd)).setText("newpass124");
        act.findViewById(R.id.btn_save_pwd).performClick();
        // The confirmation differs by one character, so the save is refused at once with the
        // mismatch toast.
        assertEquals(act.getString(R.string.str_pwd_input_equal_check), ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.et_input_confirm_pwd)).setText("newpass123");
        act.findViewById(R.id.btn_save_pwd).performClick();
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The result is handed back to the profile by hand. The profile must then stay open and
        // the session must still be logged in.
        shadowOf(profile).receiveResult(toChange, Activity.RESULT_OK, null);
        assertTrue(CommonUtils.getUserDao().isLoggedIn());
        assertFalse(profile.isFinishing());

        // A logout followed by a sign-in with the new password proves the change reached the
        // server.
        CommonUtils.getUserDao().logout();
        signIn("13800000004", "newpass123");
    }

    @Test
    public void bindPhoneWithItsCode() {
        signIn("user@example.com", "secret123");
        BindPhoneAct act = Robolectric.buildActivity(BindPhoneAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_phone)).setText("13800000005");
        act.findViewById(R.id.tv_request_sms).performClick();
        // The wait needs both the code on the server and the button locked before the code is
        // entered.
        waitFor(() -> server.smsCode("13800000005") != null && !act.canRequestSms);
        ((EditText) act.findViewById(R.id.et_sms_code)).setText(server.smsCode("13800000005"));
        act.findViewById(R.id.btn_bind).performClick();
        waitFor(act::isFinishing);
        assertEquals(act.getString(R.string.str_bind_success), ShadowToast.getTextOfLatestToast());
        // The server's record for the account now holds the bound phone.
        assertEquals("13800000005", server.userInfo("user@example.com").get("user_bind_phone"));
    }

    @Test
    public void profileShowsTheUserAndEditsTheNicknameAndTheAvatar() {
        signIn("13800000006", "secret123");
        UserInfoAct profile = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        List<QMUICommonListItemView> rows = rows(profile.findViewById(R.id.grouplist));
        // Row 2 shows the phone and row 4 the server's user_id.
        assertEquals("13800000006", rows.get(2).getText().toString());
        assertEquals(server.userInfo("13800000006").get("user_id"), rows.get(4).getText().toString());
        rows.get(1).performClick();
        Intent toEdit = shadowOf(profile).getNextStartedActivity();
        EditUserInfoAct edit = Robolectric.buildActivity(EditUserInfoAct.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("小明");
        edit.findViewById(R.id.btn_save_nickname).performClick();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(profile).receiveResult(toEdit, Activity.RESULT_OK, null);
        // The rows are looked up afresh on each poll, so the check sees the list as it is after
        // the refresh.
        waitFor(() -> "小明".equals(rows(profile.findViewById(R.id.grouplist)).get(1).getText().toString()));

        rows(profile.findViewById(R.id.grouplist)).get(0).performClick();
        EditAvatarAct avatar = Robolectric.buildActivity(EditAvatarAct.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        avatar.findViewById(R.id.btn_default_avatar).performClick();
        // chosenAvatar is set off the main thread after the click, so it is polled for.
        waitFor(() -> avatar.chosenAvatar != null);
        avatar.findViewById(R.id.btn_save_avatar).performClick();
        waitFor(avatar::isFinishing);
        // The server stored exactly the avatar the page chose.
        assertEquals(avatar.chosenAvatar, server.userInfo("13800000006").get("user_avatar"));
    }

    @Test
    public void logoutClearsTheSessionAndEndsTheToken() {
        signIn("13800000007", "secret123");
        // The token is kept so the server can be asked about it after logout.
        String token = CommonUtils.getUserDao().getToken();
        CommonUtils.getUserDao().logout();
        assertFalse(CommonUtils.getUserDao().isLoggedIn());
        assertNull(CommonUtils.getSession().getUser());
        // Logout leaves the kxuid as an empty string, not null.
        assertEquals("", CommonUtils.getSession().getKxuid());
        // The server hears of it too: the old token is refused.
        CommonUtils.getSession().setToken(token);
        AccountApi api = CommonUtils.getApi(AccountApi.class);
        // Each poll blocks for the first response; the loop stops once the server answers with
        // code 1200.
        waitFor(() -> api.getUserInfo().toBlocking().first().getCode() == 1200);
        // Drops the restored token so the client is logged out again.
        CommonUtils.getSession().clear();
    }

    @Test
    public void weChatsCodeSignsIn() {
        WXEntryActivity act = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        // A successful SendAuth response with a code is handed straight to the activity's handler,
        // as the SDK would deliver it.
        act.handler.onResp(resp);
        Intent home = waitForNext(act);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CommonUtils.getUserDao().isLoggedIn());
        assertEquals(2, CommonUtils.getSession().getUser().getReg_type());
    }

    /**
     * Creates the account only if the server lacks it, so a later call uses whatever password the
     * server now holds. It then logs in through the DAO, passing "3" as given, and waits until the
     * session is logged in.
     */
    private void signIn(String account, String password) {
        if (server.userInfo(account) == null) {
            server.addAccount(account, password);
        }
        CommonUtils.getUserDao().accountLogin(account, password, "3").startQuietly();
        waitFor(() -> CommonUtils.getUserDao().isLoggedIn());
    }

    /** A ticked show box shows the password, an unticked one masks it; the page opens with it shown. */
    private static void assertShowBoxShows(CheckBox show, EditText password) {
        assertTrue(show.isChecked());
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        show.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.setChecked(true);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    /**
     * Runs pending main-thread work first, so a start posted by a click is seen; returns null if
     * no page was started.
     */
    private static Intent next(Activity act) {
        idle();
        return shadowOf(act).getNextStartedActivity();
    }

    /**
     * Polls until an activity is started. Each poll takes the next started intent, and the array
     * carries it out of the lambda.
     */
    private static Intent waitForNext(Activity act) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(act).getNextStartedActivity()) != null);
        return found[0];
    }
}
