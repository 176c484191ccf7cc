/*
 * Exercises the "me" section pages under Robolectric against a local BackendServer that is started
 * for each test and stopped after it. The pages covered are the about page and its web page
 * routing, feedback and log upload, the upgrade check with its installer hand-off, the privacy
 * consent dialog, and account deletion. Each test builds activities directly and clicks their
 * views. It then checks the requests the server recorded, or the toasts, dialogs and started
 * intents that Robolectric's shadows capture. TestHost supplies the server, sign-in, the view
 * search and the polling waits.
 */
package com.bralarex.luping.ui.page;

import static com.bralarex.luping.TestHost.find;
import static com.bralarex.luping.TestHost.idle;
import static com.bralarex.luping.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralarex.luping.R;
import com.bralarex.luping.TestHost;
import com.bralarex.luping.data.bo.UpgradeInfo;
import com.bralarex.luping.ui.page.setting.AboutUsAct;
import com.bralarex.luping.ui.page.setting.LogUploadAct;
import com.bralarex.luping.ui.page.setting.UnRegisterAct;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.tencent.mars.xlog.Log;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.ui.PrivacyAgreementDialog;
import app.dialog.UpgradeDialog;
import app.util.CommonUtils;
import kotlin.Unit;
import server.BackendServer;

/** J36-J38 and the first-start consent: web pages, feedback, upgrade, privacy, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class MePagesTest {
    /**
     * Set in setUp and stopped in tearDown, so each test reads only the requests it made itself.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        TestHost.stop(server);
    }

    @Test
    public void aboutOpensThePrivacyPageOnThisMachineAndTheWebPageLoadsIt() {
        AboutUsAct about = Robolectric.buildActivity(AboutUsAct.class).setup().get();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.action_privacy).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        // The privacy link is built from the running server's address, so the started intent must
        // carry exactly that URL in ROUTINE_URL.
        assertEquals(server.url("web/privacy-policy.html"), web.getStringExtra("ROUTINE_URL"));

        // Starting BaseWebAct with the captured intent checks that the URL travels from the extra
        // into the web view's load.
        BaseWebAct page = Robolectric.buildActivity(BaseWebAct.class, web).setup().get();
        assertEquals(server.url("web/privacy-policy.html"), shadowOf(BaseWebAct.getWebView(page)).getLastLoadedUrl());
        // the page's "feedback" command opens the complaint page
        BaseWebAct.handleJsCommand(page, "feedback");
        assertEquals(server.url("web/complain.html"), shadowOf(page).getNextStartedActivity().getStringExtra("ROUTINE_URL"));
    }

    @Test
    public void feedbackReachesTheServerWithItsContentContactAndLogsAndEarnsItsReward() {
        // Writing one log line makes sure the log folder holds a file, which is why exactly one
        // attachment is expected below.
        Log.i("MePagesTest", "a line for the packed logs");
        TestHost.signIn(server, "13800000009");
        FeedbackAct act = Robolectric.buildActivity(FeedbackAct.class).setup().get();
        act.contentInput.setText("录屏没有声音");
        act.contactInput.setText("13800000009");
        // The submit button is found by its type alone; no text is passed to match.
        find(act.getWindow().getDecorView(), QMUIButton.class, null).performClick();

        // The page finishing marks the end of the submit; only then are the server's records read.
        waitFor(act::isFinishing);
        List<BackendServer.Received> got = server.feedback();
        assertEquals(1, got.size());
        assertEquals("录屏没有声音", got.get(0).fields.get("content"));
        assertEquals("13800000009", got.get(0).fields.get("contact"));
        assertEquals(1, got.get(0).files.size());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The reward join is recorded after the feedback itself, so it is polled for on its own.
        waitFor(() -> !server.activityJoins().isEmpty());
        assertEquals("feedback", server.activityJoins().get(0).fields.get("activity"));
    }

    @Test
    public void theHelpCentreUploadsThePackedLogs() {
        Log.i("MePagesTest", "a line for the packed logs");
        ServiceAct help = Robolectric.buildActivity(ServiceAct.class).setup().get();
        // the top bar's right button (the left one is back)
        ViewGroup bar = help.findViewById(R.id.service_topbar);
        View uploadButton = null;
        // Each ImageButton among the bar's touchables replaces the previous choice, so the last
        // one found is kept.
        for (View v : bar.getTouchables()) {
            if (v instanceof android.widget.ImageButton) {
                uploadButton = v;
            }
        }
        // If the bar held no ImageButton, this would throw NullPointerException and fail the test.
        uploadButton.performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(LogUploadAct.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed into a new LogUploadAct, as the system would start it.
        LogUploadAct upload = Robolectric.buildActivity(LogUploadAct.class, next).setup().get();
        upload.findViewById(R.id.btn_log_upload).performClick();
        waitFor(upload::isFinishing);
        assertEquals(1, server.functionLogs().size());
        assertEquals(1, server.functionLogs().get(0).files.size());

        // an emptied log folder (the appender keeps its open file, so no new line lands there): nothing is sent
        for (File log : CommonUtils.getFileStore().getLogDir().listFiles()) {
            // Every delete must succeed, or the empty-folder case would not really be tested.
            assertTrue(log.delete());
        }
        // A fresh page is built from the same intent; nothing is polled, so idle() below runs its
        // pending main-thread work.
        Robolectric.buildActivity(LogUploadAct.class, next).setup().get().findViewById(R.id.btn_log_upload).performClick();
        idle();
        assertEquals("没有可上传的日志", ShadowToast.getTextOfLatestToast());
        // Still one, because the second attempt sent nothing.
        assertEquals(1, server.functionLogs().size());
    }

    @Test
    public void theUpgradeCheckOffersANewerVersionDownloadsItAndOpensTheInstaller() throws Exception {
        Activity host = Robolectric.buildActivity(AboutUsAct.class).setup().get();
        // With the server's version at its starting value, the check ends without a dialog.
        // Waiting on disposed makes sure the task has finished before asserting that no dialog
        // appeared.
        app.task.Task<?> sameVersion = UpgradeDialog.checkUpgrade(host);
        waitFor(() -> sameVersion.disposed.get());
        assertNull(ShadowDialog.getLatestDialog());

        // Raising the server's latest version to code 2, name 1.0.1, above the page's 1.0.0, makes
        // the second check offer the upgrade.
        server.setLatestVersion(2, "1.0.1");
        UpgradeDialog.checkUpgrade(host);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.0.1", ((TextView) dialog.findViewById(R.id.tv_new_version)).getText().toString());
        // the reply with its version goes through Java serialization (a bundle, an intent extra)
        UpgradeInfo reply = new UpgradeInfo();
        reply.setLast_version(((UpgradeDialog) dialog).versionInfo);
        // writeObject throws NotSerializableException if the reply or the version object it holds
        // cannot be serialized, which fails the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(reply);

        // Storage permissions are granted up front so the download is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.UpgradeImmediatelyButton).performClick();
        // The one-element array lets the lambda hand the captured intent back out of waitFor.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The installer is opened by ACTION_VIEW with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertFalse(dialog.isShowing());

        // a download url that ends in a slash still gets a file to write to
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/latest/", ex -> {
            // The length 4 matches the four bytes written. They are the zip local-file signature
            // "PK" 3 4, with which APK files begin.
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write(new byte[] {'P', 'K', 3, 4});
            ex.close();
        });
        files.start();
        try {
            UpgradeInfo.VersionInfo latest = new UpgradeInfo.VersionInfo();
            latest.setDownload_url("http://127.0.0.1:" + files.getAddress().getPort() + "/latest/");
            UpgradeDialog slashDialog = new UpgradeDialog(host, latest);
            slashDialog.show();
            slashDialog.findViewById(R.id.UpgradeImmediatelyButton).performClick();
            waitFor(() -> (install[0] = shadowOf(host).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        } finally {
            // Runs in finally so the local server is stopped even when an assertion fails.
            files.stop(0);
        }
    }

    @Test
    public void privacyConsentIsKeptAndRefusalClosesThePage() {
        // Clearing the flag first makes the first askConsent show the dialog, whatever earlier
        // tests left behind.
        CommonUtils.getSettings().setPrivacyAgreed(false);
        Activity host = Robolectric.buildActivity(AboutUsAct.class).setup().get();
        int[] ran = new int[1];
        PrivacyAgreementDialog.askConsent(host, () -> {
            ran[0]++;
            return Unit.INSTANCE;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyAgreementDialog);
        // The callback has not run while the dialog waits for an answer.
        assertEquals(0, ran[0]);
        dialog.findViewById(R.id.agreeButton).performClick();
        assertTrue(CommonUtils.getSettings().isPrivacyAgreed());
        assertEquals(1, ran[0]);

        // After the reset, a null latest dialog proves that no new dialog was shown.
        ShadowDialog.reset();
        PrivacyAgreementDialog.askConsent(host, () -> {
            ran[0]++;
            return Unit.INSTANCE;
        });
        assertNull(ShadowDialog.getLatestDialog());
        // Once consent is stored, askConsent runs the callback at once: ran goes from 1 to 2 with
        // no dialog.
        assertEquals(2, ran[0]);

        CommonUtils.getSettings().setPrivacyAgreed(false);
        PrivacyAgreementDialog.askConsent(host, () -> Unit.INSTANCE);
        ShadowDialog.getLatestDialog().findViewById(R.id.disagreeButton).performClick();
        // Refusing finishes the host page and leaves the flag false.
        assertTrue(host.isFinishing());
        assertFalse(CommonUtils.getSettings().isPrivacyAgreed());
    }

    @Test
    public void accountDeletionIsSentOnlyOnConfirm() {
        TestHost.signIn(server, "13800000008");

        UnRegisterAct act = Robolectric.buildActivity(UnRegisterAct.class).setup().get();
        act.findViewById(R.id.btnUnregisterSubmit).performClick();
        // Cancelling the confirm dialog must send nothing; idle() runs any posted work before the
        // check.
        ShadowDialog.getLatestDialog().findViewById(R.id.cp_cancel).performClick();
        idle();
        assertTrue(server.feedback().isEmpty());

        act.findViewById(R.id.btnUnregisterSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cp_done).performClick();
        // Confirming both logs the user out and records a feedback entry. Both happen off the main
        // thread, so one wait covers the two.
        waitFor(() -> !CommonUtils.getUserDao().isLoggedIn() && !server.feedback().isEmpty());
        assertEquals("用户申请账号注销", server.feedback().get(0).fields.get("content"));
        // The server no longer knows the account.
        assertNull(server.userInfo("13800000008"));
        // The page switches to its second layout after deletion.
        assertEquals(View.VISIBLE, act.findViewById(R.id.au_second_layout).getVisibility());
    }
}
