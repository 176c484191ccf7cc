/*
 * Runs permission checks as a queue of Runnables: screen capture first, then write storage, then
 * the microphone when audio is wanted. Nothing runs until runNext is called. On success each step
 * calls runNext, which pops and runs the next step. On a refusal a step reports a nonzero code to
 * the callback and the chain stops. When the queue is empty runNext reports 0, so the codes are 0
 * for all granted, 1 for capture, 2 for storage and 3 for audio.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.qmuiteam.qmui.util.QMUIDeviceHelper;

import com.bralarex.luping.record.RecordPermissionAct;

import java.util.LinkedList;

import app.util.CommonUtils;

public class PermissionRequester {
    /**
     * Steps still to run, in order. runNext removes from the front, so each queued step runs at
     * most once per requester.
     */
    public LinkedList<Runnable> pending = new LinkedList<>();
    public ResultCallback callback;
    public Context context;

    public interface ResultCallback {
        void onResult(int code);
    }

    /**
     * The constructor only queues the steps. needAudio decides whether the microphone step is
     * appended last.
     */
    public PermissionRequester(Context context, boolean needAudio, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
        this.pending.add(new Runnable() {

            @Override
            public void run() {
                // Step 1 is screen capture. If a projection can already be built from stored
                // results, the step continues at once. Otherwise it queues a callback with
                // MediaProjectionHolder and opens RecordPermissionAct.
                Context ctx = PermissionRequester.this.context;
                MediaProjectionHolder.ProjectionCallback projectionCallback = new MediaProjectionHolder.ProjectionCallback() {

                    @Override
                    public void onProjection(MediaProjectionHolder.ProjectionResult permission) {
                        if (permission.projection != null) {
                            PermissionRequester.this.runNext();
                        } else {
                            PermissionRequester.this.callback.onResult(1);
                        }
                    }
                };
                MediaProjectionHolder.ProjectionResult current = MediaProjectionHolder.refreshProjection(ctx);
                if (current.projection != null) {
                    projectionCallback.onProjection(current);
                } else {
                    // no projection yet: wait for the permission activity's broadcast
                    if (!MediaProjectionHolder.requesting) {
                        // The shared receiver is registered only while no request is outstanding.
                        // The receiver clears the flag when the result arrives, so the next
                        // request registers it again.
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("action_screen_perm");
                        // From API 26 the overload that takes flags is used, passing
                        // RECEIVER_NOT_EXPORTED.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ctx.registerReceiver(MediaProjectionHolder.permissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            ctx.registerReceiver(MediaProjectionHolder.permissionReceiver, filter);
                        }
                        MediaProjectionHolder.requesting = true;
                    }
                    // The callback is queued even when a request is already outstanding, so this
                    // requester joins the same result. The activity is still started again.
                    MediaProjectionHolder.pendingCallbacks.add(projectionCallback);
                    Intent intent = new Intent(ctx, RecordPermissionAct.class);
                    // NEW_TASK is needed because ctx may be a non-Activity context such as a
                    // Service.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            }
        });
        // Step 2: write storage. The result is recorded only when the user was asked, and the
        // chain continues only when granted.
        // The manifest declares the permission up to API 28; later versions never grant it, so
        // there the step passes.
        this.pending.add(new Runnable() {

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    PermissionRequester.this.runNext();
                    return;
                }
                CommonUtils.requestPermissions(PermissionRequester.this.context, new PermissionResultCallback() {

                    @Override
                    public void onResult(boolean asked, boolean granted) {
                        if (asked) {
                            CommonUtils.getTracker().trackEvent("存储空间", granted);
                        }
                        if (granted) {
                            PermissionRequester.this.runNext();
                        } else {
                            PermissionRequester.this.callback.onResult(2);
                        }
                    }
                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });
        if (needAudio) {
            this.pending.add(new Runnable() {

                @Override
                public void run() {
                    // When QMUIDeviceHelper.isOppo() holds and the API level is below 24, the
                    // microphone is probed by opening a recorder instead of making a runtime
                    // request.
                    if (QMUIDeviceHelper.isOppo() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // probe microphone access by actually starting a recording
                        int minSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                        // The buffer is twice the minimum size for 44100 Hz mono 16-bit PCM.
                        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                                AudioFormat.ENCODING_PCM_16BIT, minSize * 2);
                        boolean granted = true;
                        try {
                            record.startRecording();
                            // Starting without an exception is not enough: any recording state
                            // other than RECORDSTATE_RECORDING counts as denied.
                            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                                granted = false;
                            }
                        } catch (IllegalStateException ise) {
                            ise.printStackTrace();
                            granted = false;
                        } catch (Throwable th) {
                            if (record.getState() != AudioRecord.STATE_UNINITIALIZED) {
                                record.stop();
                                record.release();
                            }
                            throw th;
                        }
                        // Stop and release happen only for an initialized record, before the result
                        // is reported.
                        if (record.getState() != AudioRecord.STATE_UNINITIALIZED) {
                            record.stop();
                            record.release();
                        }
                        if (granted) {
                            PermissionRequester.this.runNext();
                        } else {
                            PermissionRequester.this.callback.onResult(3);
                        }
                    } else {
                        // All other devices use the runtime request. The result is tracked only
                        // when the user was asked, and a denial ends the chain with 3.
                        CommonUtils.requestPermissions(PermissionRequester.this.context, new PermissionResultCallback() {

                            @Override
                            public void onResult(boolean asked, boolean granted) {
                                if (asked) {
                                    CommonUtils.getTracker().trackEvent("音频", granted);
                                }
                                if (granted) {
                                    PermissionRequester.this.runNext();
                                } else {
                                    PermissionRequester.this.callback.onResult(3);
                                }
                            }
                        }, new String[]{Manifest.permission.RECORD_AUDIO});
                    }
                }
            });
        }
    }

    /**
     * Runs the next step on the caller's thread. Steps may finish later, so their callbacks
     * re-enter runNext. Example with needAudio false: the first call runs capture, the second runs
     * storage, and the third finds the queue empty and reports 0.
     */
    public void runNext() {
        Runnable next = this.pending.pollFirst();
        if (next != null) {
            next.run();
        } else {
            this.callback.onResult(0);
        }
    }
}
