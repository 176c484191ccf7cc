/*
 * Exercises the video library fragment end to end under Robolectric, with files and rows made by
 * LibraryTestHost.addVideo. It covers the list inside Home, edit mode with back and select-all,
 * batch delete, and the item menu's rename, delete, export and share. Before and after each test,
 * storage is pointed at public folders and FileProvider's cached roots are cleared, because share
 * builds a content uri from those roots. The checks compare the database rows, the files on disk
 * and the fragment's own fields.
 */
package app.library;

import static app.library.LibraryTestHost.addVideo;
import static app.library.LibraryTestHost.clickInDialog;
import static app.library.LibraryTestHost.dialogInput;
import static app.library.LibraryTestHost.host;
import static com.bralarex.luping.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bralarex.luping.R;
import com.bralarex.luping.TestHost;
import com.bralarex.luping.data.bo.DBRecordVideo;
import com.bralarex.luping.record.ExportFileService;
import com.bralarex.luping.ui.page.library.LibVideoDetailAct;
import com.bralarex.luping.ui.page.HomeActivity;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.account.ui.HomeFragment;
import app.ui.dialog.VipPromptDialog;
import app.util.CommonUtils;
import server.BackendServer;

/**
 * The video library tab: the list from the database, edit mode and batch delete, and the item
 * menu's rename, delete, share and export.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryVideoTest {

    /**
     * Shows the fragment in a fresh plain host activity.
     */
    static VideoLibFragment showList(int expected) throws InterruptedException {
        return showList(host(), expected);
    }

    /**
     * Adds the fragment to the host's content view and returns only once the adapter holds the
     * expected number of items.
     */
    static VideoLibFragment showList(FragmentActivity host, int expected) throws InterruptedException {
        VideoLibFragment fragment = new VideoLibFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.adapter.getItemCount() == expected);
        return fragment;
    }

    /**
     * Lays out the fragment's list, then returns the item view at that position.
     */
    static View row(VideoLibFragment fragment, int position) {
        return LibraryTestHost.row(fragment.recyclerView, position);
    }

    @Before
    public void setUp() throws Exception {
        LibraryTestHost.setUpStorage();
    }

    @After
    public void tearDown() throws Exception {
        LibraryTestHost.forgetFileProviderRoots();
    }

    @Test
    public void rowsInTheDatabaseShowInHomesLibraryTab() throws Exception {
        // Home talks to the backend, so a server is started here and stopped in finally, even when
        // an assertion fails.
        BackendServer server = TestHost.startServer();
        try {
            CommonUtils.getSettings().setPrivacyAgreed(true);
            // 2 * 1024 * 1024 bytes is exactly 2 MiB and shows as 2.00Mb. The 65 000 ms duration
            // set by addVideo shows as 01:05.
            addVideo("first.mp4", 2 * 1024 * 1024);
            addVideo("second.mp4", 1000);

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ((QMUIBasicTabSegment) home.findViewById(R.id.home_tabs)).selectTab(1);
            LibraryTestHost.layOut(home.getWindow().getDecorView());
            HomeFragment library = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("tab1");
            VideoLibFragment fragment = (VideoLibFragment) library.getChildFragmentManager().findFragmentByTag("f0");
            waitFor(() -> fragment.adapter.getItemCount() == 2);

            // The first video inserted is in row 0 here.
            View first = row(fragment, 0);
            assertEquals("first.mp4", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("01:05", ((TextView) first.findViewById(R.id.tv_duration)).getText().toString());
            assertEquals("2.00Mb", ((TextView) first.findViewById(R.id.tv_file_size)).getText().toString());
            assertEquals(View.GONE, fragment.emptyView.getVisibility());
            // Outside edit mode the row's checkbox is hidden.
            assertEquals(View.GONE, first.findViewById(R.id.checkbox).getVisibility());

            // A tap opens the player on this video.
            first.performClick();
            Intent player = shadowOf(home).getNextStartedActivity();
            assertEquals(LibVideoDetailAct.class.getName(), player.getComponent().getClassName());
            assertEquals(fragment.adapter.getItem(0).getId(), player.getLongExtra("key_id", -1));

            // Edit mode hides Home's bottom tabs while the list's own bottom bar shows.
            first.performLongClick();
            // The main looper is idled before Home's bottom tabs are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, home.getTabs().getVisibility());
        } finally {
            TestHost.stop(server);
        }
    }

    @Test
    public void batchDeleteRemovesTheRowsAndTheFiles() throws Exception {
        // Two 10-byte videos, since size plays no part in this test.
        DBRecordVideo a = addVideo("a.mp4", 10);
        DBRecordVideo b = addVideo("b.mp4", 10);
        VideoLibFragment fragment = showList(2);

        // A long press enters edit mode; back leaves it.
        row(fragment, 0).performLongClick();
        assertTrue(fragment.isEditMode);
        assertEquals(View.VISIBLE, fragment.bottomBar.getVisibility());
        // Back, sent through the activity's OnBackPressedDispatcher, leaves edit mode and hides
        // the bottom bar while the screen stays.
        fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        assertFalse(fragment.isEditMode);
        assertEquals(View.GONE, fragment.bottomBar.getVisibility());

        row(fragment, 0).performLongClick();
        // Select all marks both rows, and its label switches to the cancel-all text.
        fragment.requireView().findViewById(R.id.tvSelectAll).performClick();
        assertEquals(2, fragment.selectedPositions.size());
        assertEquals("取消全选", ((TextView) fragment.requireView().findViewById(R.id.tvSelectAll)).getText().toString());
        // The second row is taken before the delete, so it can be tapped while the delete is in
        // flight.
        View secondRow = row(fragment, 1);
        fragment.requireView().findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cp_done).performClick();
        // A tap on a row while the delete runs does not take it out of the delete.
        secondRow.performClick();
        // The list empties only after the delete finishes, so the count is polled.
        waitFor(() -> fragment.adapter.getItemCount() == 0);

        assertTrue(CommonUtils.getRecordDao().getAllVideos().isEmpty());
        assertFalse(new File(a.getVideoPath()).exists());
        assertFalse(new File(b.getVideoPath()).exists());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertFalse(fragment.isEditMode);
        // After the delete ends edit mode, the application's last broadcast is
        // action_bar_visibility carrying true. Only the last broadcast is read.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals("action_bar_visibility", last.getAction());
        assertTrue(last.getBooleanExtra("key_visibility", false));
    }

    @Test
    public void renameFromTheItemMenuChangesTheRowsTitle() throws Exception {
        DBRecordVideo video = addVideo("old.mp4", 10);
        VideoLibFragment fragment = showList(1);

        // iv_more opens the item menu. clickInDialog taps an entry by its text, or the clickable
        // parent that holds it.
        row(fragment, 0).findViewById(R.id.iv_more).performClick();
        clickInDialog("重命名");
        EditText input = dialogInput();
        // The rename input starts out holding the current title.
        assertEquals("old.mp4", input.getText().toString());
        input.setText("旅行");
        clickInDialog("确定");
        // The new title reaches the database some time after the confirm, so the DAO is polled
        // before the row text is also checked.
        waitFor(() -> "旅行".equals(CommonUtils.getRecordDao().getVideo(video.getId()).getTitle()));

        assertEquals("旅行", CommonUtils.getRecordDao().getVideo(video.getId()).getTitle());
        assertEquals("旅行", ((TextView) row(fragment, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void deleteFromTheItemMenuRemovesTheRowNotOnlyTheFile() throws Exception {
        DBRecordVideo gone = addVideo("gone.mp4", 10);
        DBRecordVideo kept = addVideo("kept.mp4", 10);
        VideoLibFragment fragment = showList(2);

        row(fragment, 0).findViewById(R.id.iv_more).performClick();
        // Delete in the menu opens a second dialog, whose confirm removes the entry.
        clickInDialog("删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.cp_done).performClick();
        waitFor(() -> fragment.adapter.getItemCount() == 1);

        // Only the kept row remains, and the deleted row's file is gone as well.
        List<DBRecordVideo> rows = CommonUtils.getRecordDao().getAllVideos();
        assertEquals(1, rows.size());
        assertEquals(kept.getId(), rows.get(0).getId());
        assertFalse(new File(gone.getVideoPath()).exists());
    }

    /**
     * A host that notes the apps it lets read a uri.
     */
    public static class GrantingHost extends FragmentActivity {
        /**
         * Package names in the order grantUriPermission was called. The super call still performs
         * the normal grant.
         */
        final List<String> granted = new ArrayList<>();

        @Override
        public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
            granted.add(toPackage);
            super.grantUriPermission(toPackage, uri, modeFlags);
        }
    }

    @Test
    public void shareAndExportFromTheItemMenuAreBehindTheVipGate() throws Exception {
        DBRecordVideo video = addVideo("share.mp4", 10);
        // One app on the device takes shared videos.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.example.player";
        player.activityInfo.name = "com.example.player.Receive";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), player);
        // The theme is set before setup, as host() does, because the fragment is shown in this
        // activity.
        ActivityController<GrantingHost> hostController = Robolectric.buildActivity(GrantingHost.class);
        hostController.get().setTheme(R.style.AppTheme);
        GrantingHost host = hostController.setup().get();
        VideoLibFragment fragment = showList(host, 1);

        // With argument 1 the export starts ExportFileService carrying the record id.
        new ExportOwner(fragment, video).invoke(1);
        Intent export = shadowOf(fragment.requireActivity()).getNextStartedService();
        assertEquals(ExportFileService.class.getName(), export.getComponent().getClassName());
        assertEquals(video.getId(), export.getLongExtra("key_record_id", -1));
        // The service's progress shows on the row until it is done.
        fragment.requireContext().sendBroadcast(new Intent("action_update_progress")
                .putExtra("key_record_id", video.getId()).putExtra("key_progress", 40));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("导出中 40%", ((TextView) row(fragment, 0).findViewById(R.id.tv_export_progress)).getText().toString());

        // With argument 0 the share shows the VIP prompt instead of sharing.
        new ShareOwner(fragment, video).invoke(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPromptDialog);

        // With argument 1 the share goes ahead. The chooser is started some time later, so the
        // test waits until any activity has been started.
        new ShareOwner(fragment, video).invoke(1);
        waitFor(() -> shadowOf(fragment.requireActivity()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.bralarex.luping.fileProvider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/hgs-scr/share/share.mp4"));
        assertEquals(List.of("com.example.player"), host.granted);
    }
}
