package com.milelia.app.ui.page.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.core.media.config.RecordConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.dialog.VipPromptDialog;
import app.util.CommonUtils;
import server.BackendServer;

/** J7-J9 on the Record tab: the audio, quality and orientation sheets and the 1080p VIP gate. */
@RunWith(RobolectricTestRunner.class)
public class RecordTabSheetsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        CommonUtils.getSettings().setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View tab() {
        AppCompatActivity act = Robolectric.setupActivity(AppCompatActivity.class);
        RecordTabFragment tab = new RecordTabFragment();
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.requireView();
    }

    @Test
    public void sheetChoicesLandInTheStoreTheRecorderReads() {
        View tab = tab();
        choose(tab, 2131230959, "仅内录");
        choose(tab, 2131230947, "标清模式");
        choose(tab, 2131230951, "横屏录制模式");

        assertEquals(2, CommonUtils.getRecordSettings().getAudioSource());
        RecordConfig config = CommonUtils.getRecordSettings().getRecordConfig();
        assertEquals(3, config.modeFlag);
        assertEquals(480, config.resolution);
        assertEquals(2_000_000, config.bitRate);
        assertEquals(1, config.orientation);
    }

    @Test
    public void superHdWithoutVipShowsThePromptAndKeepsTheConfig() {
        choose(tab(), 2131230947, "超清模式");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipPromptDialog);

        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPromptDialog);
        assertEquals(720, CommonUtils.getRecordSettings().getRecordConfig().resolution);
        assertEquals(1080, CommonUtils.getRecordSettings().getPendingConfig().resolution);
    }

    /** Opens the sheet behind the tab's entry and taps the row labelled text. */
    private static void choose(View tab, int entry, String text) {
        tab.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
