/*
 * Checks how RecordService reacts to notification actions, float-menu calls and the automatic
 * rules. Before each test, startService() installs the device, adds an accelerometer, turns the
 * three rules off and starts the service. record() then starts a recorder on a projection from
 * RecordDevice and waits for RECORDING. Events arrive as application broadcasts or accelerometer
 * readings. becomes() waits up to 10 s for a state, and stays() lets 500 ms pass before checking
 * that the state has not changed. After each test, stopRecording() stops the recorder and waits
 * for INITIAL, so the next test starts from an idle service.
 */
package com.bralarex.luping.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;

import app.record.LowStorageHandler;
import app.util.CommonUtils;

import com.bralarex.luping.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * J5: the notification's buttons and the float menu's listener control the recording, and the
 * automatic rules (screen off, incoming call, shake, low storage) switch its state.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {
    private RecordService service;
    private SensorManager sensors;

    @Before
    public void startService() {
        RecordDevice.install();
        sensors = (SensorManager) RecordDevice.app().getSystemService(Context.SENSOR_SERVICE);
        // Without an accelerometer the shake listener would have no sensor;
        // startingAgainKeepsOneShakeAndOneRotationListener counts its registrations.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // All three rules start off, so each test enables only the rule it checks.
        CommonUtils.getSettings().setStopOnScreenOff(false);
        CommonUtils.getSettings().setPauseOnCall(false);
        CommonUtils.getSettings().setPauseOnShake(false);
        // startCommand passes flags 0 and startId 1; the listener test later sends startId 2 by
        // hand.
        service = Robolectric.buildService(RecordService.class).create().startCommand(0, 1).get();
    }

    @After
    public void stopRecording() {
        service.stopRecording();
        // Up to 20 s, since stopping includes finishing and saving the file.
        assertTrue(RecordDevice.waitFor(() -> service.state == RecordService.RecordState.INITIAL, 20000));
    }

    private void record() {
        // Hands the service a projection directly, skipping the consent activity that
        // RecordTabFlowTest goes through.
        RecordService.startRecorder(service, RecordDevice.projection());
        assertTrue(RecordDevice.waitFor(() -> service.state == RecordService.RecordState.RECORDING, 30000));
    }

    private void becomes(RecordService.RecordState state) {
        assertTrue("state " + state, RecordDevice.waitFor(() -> service.state == state, 10000));
    }

    private void stays(RecordService.RecordState state) {
        RecordDevice.idle(500);
        assertEquals(state, service.state);
    }

    private void send(String action) {
        // Sent through the application, so the service's receivers get it when the main looper
        // next runs inside becomes() or stays().
        RecordDevice.app().sendBroadcast(new Intent(action));
    }

    private void shake() {
        // a jolt of 240 counts as a shake when it comes up to 480 ms after the reading before it
        // (the detector uses the wall clock), and the swing back after stays' 500 ms does not
        float[][] readings = {{0f, 0f, 9.8f}, {170f, 170f, 9.8f}};
        for (float[] values : readings) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(values).build());
            // The 100 ms gap keeps the second reading well inside the 480 ms window after the
            // first.
            RecordDevice.idle(100);
        }
    }

    private int notificationLayout() {
        NotificationManager manager = (NotificationManager) RecordDevice.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under the id getNotificationChannelId() returns. Its
        // content view's layout shows which control the notification currently offers.
        return shadowOf(manager).getNotification(service.getNotificationChannelId()).contentView.getLayoutId();
    }

    @Test
    public void notificationAndFloatMenuControlTheRecording() {
        record();
        // The notification layout follows the state: the pause layout while recording, the resume
        // layout while paused, and the recording layout once stopped.
        assertEquals(R.layout.noti_pause_layout, notificationLayout());
        send(RecordService.ACTION_PAUSE);
        becomes(RecordService.RecordState.PAUSED);
        assertEquals(R.layout.noti_resume_layout, notificationLayout());
        send(RecordService.ACTION_RESUME);
        becomes(RecordService.RecordState.RECORDING);
        // The float menu's listener pauses and resumes the same way as the notification buttons.
        service.getFloatWindowManager().listener.onRecordPause();
        becomes(RecordService.RecordState.PAUSED);
        service.getFloatWindowManager().listener.onRecordResume();
        becomes(RecordService.RecordState.RECORDING);
        send(RecordService.ACTION_STOP);
        becomes(RecordService.RecordState.INITIAL);
        assertEquals(R.layout.noti_recording_layout, notificationLayout());
    }

    @Test
    public void screenOffPausesAndScreenOnResumesOnlyThatPause() {
        CommonUtils.getSettings().setPauseOnCall(true);
        record();
        // With stop-on-screen-off turned off, the screen turning off pauses the recording instead
        // of stopping it.
        send(Intent.ACTION_SCREEN_OFF);
        becomes(RecordService.RecordState.PAUSED);
        send(Intent.ACTION_SCREEN_ON);
        becomes(RecordService.RecordState.RECORDING);
        // a call pauses, and the screen coming on does not undo that pause
        send(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        becomes(RecordService.RecordState.PAUSED);
        send(Intent.ACTION_SCREEN_ON);
        // Screen on resumes only a pause caused by screen off, so the call's pause holds through
        // the 500 ms.
        stays(RecordService.RecordState.PAUSED);
    }

    @Test
    public void screenOffStopsWhenSetAndTheVideoIsSaved() {
        CommonUtils.getSettings().setStopOnScreenOff(true);
        int before = CommonUtils.getRecordDao().getAllVideos().size();
        record();
        // Records for 500 ms first, so there is content to save when the screen-off rule stops the
        // recording.
        RecordDevice.idle(500);
        send(Intent.ACTION_SCREEN_OFF);
        becomes(RecordService.RecordState.INITIAL);
        // The saved row can appear after the state is already INITIAL, so the test waits for the
        // count separately.
        assertTrue(RecordDevice.waitFor(() -> CommonUtils.getRecordDao().getAllVideos().size() == before + 1, 10000));
    }

    @Test
    public void shakePausesOnlyWhenItsSettingIsOn() {
        record();
        shake();
        stays(RecordService.RecordState.RECORDING);
        // The setting is changed while the service runs, and the next shake pauses, so the rule
        // reads the setting at the time of each shake.
        CommonUtils.getSettings().setPauseOnShake(true);
        shake();
        becomes(RecordService.RecordState.PAUSED);
    }

    @Test
    public void startingAgainKeepsOneShakeAndOneRotationListener() {
        int listeners = shadowOf(sensors).getListeners().size();
        assertTrue(listeners > 0);
        // A second start command, with the float window off, must not register the sensors'
        // listeners again. onDestroy must then remove all of them.
        service.onStartCommand(new Intent().putExtra("showFloat", false), 0, 2);
        assertEquals(listeners, shadowOf(sensors).getListeners().size());
        service.onDestroy();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void theMicrophoneQueuesOnlyTheBytesItRead() {
        List<Integer> queued = Collections.synchronizedList(new ArrayList<>());
        // Replaces the encoder with one that records each input buffer's remaining bytes and
        // copies them to the output. Input and output buffers are 4096 bytes each.
        ShadowMediaCodec.addEncoder("device.aac.encoder", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            queued.add(in.remaining());
            out.put(in);
        }));
        // a microphone whose reads come back half full, in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(Math.max(1, sizeInBytes / 2 * 1000L / 88200));
                } catch (InterruptedException e) {
                    return 0;
                }
                // Every read fills only half of what was asked, after sleeping for that half's
                // real duration.
                return sizeInBytes / 2;
            }
        });
        record();
        RecordDevice.idle(300);
        assertTrue(queued.size() > 1);
        // Copies the list before iterating, since the encoder thread can still add to it.
        for (int size : new ArrayList<>(queued)) {
            // With 4096-byte codec buffers, a size above 2048 would mean the unread half of a read
            // had been queued as well.
            assertTrue("queued " + size, size <= 2048);
        }
    }

    @Test
    public void lowStorageStops() {
        record();
        // Calls the low-storage callback directly; it must stop the recording and show the stop
        // toast checked below.
        new LowStorageHandler(service).onFinished();
        becomes(RecordService.RecordState.INITIAL);
        assertEquals("空间不足，录制自动结束", ShadowToast.getTextOfLatestToast());
    }
}
