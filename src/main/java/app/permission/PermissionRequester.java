package app.permission;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioRecord;
import android.os.Build;

import com.qmuiteam.qmui.util.QMUIDeviceHelper;

import com.bralarex.luping.record.RecordPermissionAct;

import java.util.LinkedList;

import app.util.CommonUtils;

/**
 * Runs permission steps strictly in queue order: screen projection, storage, then optional audio.
 * A step calls runNext on success or reports failure code 1, 2 or 3. Code 0 means every step
 * passed.
 */
public class PermissionRequester {
    /**
     * Steps are removed with pollFirst, so each runs at most once per requester.
     */
    public LinkedList<Runnable> pending = new LinkedList<>();
    public ResultCallback callback;
    public Context context;

    public interface ResultCallback {
        void onResult(int i);
    }

    /**
     * Only queues the steps; nothing runs until the first runNext call.
     */
    public PermissionRequester(Context context, boolean needAudio, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
        // Step 1: obtain a screen projection. Failure reports 1.
        this.pending.add(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                Context ctx = PermissionRequester.this.context;
                MediaProjectionHolder.ProjectionCallback projectionCallback = new MediaProjectionHolder.ProjectionCallback() {

                    @Override // app.permission.MediaProjectionHolder.ProjectionCallback
                    public void onProjection(MediaProjectionHolder.ProjectionResult permission) {
                        if (permission.projection != null) {
                            PermissionRequester.this.runNext();
                        } else {
                            PermissionRequester.this.callback.onResult(1);
                        }
                    }
                };
                // An existing grant continues synchronously without opening the permission
                // activity.
                MediaProjectionHolder.ProjectionResult current = MediaProjectionHolder.refreshProjection(ctx);
                if (current.projection != null) {
                    projectionCallback.onProjection(current);
                } else {
                    // no projection yet: wait for the permission activity's broadcast
                    if (!MediaProjectionHolder.requesting) {
                        // The receiver is registered only when no request is outstanding. The
                        // receiver clears the flag, so concurrent requesters share one
                        // registration.
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("action_screen_perm");
                        if (Build.VERSION.SDK_INT >= 26) {
                            ctx.registerReceiver(MediaProjectionHolder.permissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            ctx.registerReceiver(MediaProjectionHolder.permissionReceiver, filter);
                        }
                        MediaProjectionHolder.requesting = true;
                    }
                    // The callback is queued before the activity starts so the result broadcast
                    // can reach it.
                    MediaProjectionHolder.pendingCallbacks.add(projectionCallback);
                    Intent intent = new Intent(ctx, RecordPermissionAct.class);
                    intent.addFlags(268435456);
                    ctx.startActivity(intent);
                }
            }
        });
        // Step 2: write storage. The result is recorded only when allSucceed, and the chain
        // continues only on actionState.
        // The manifest declares the permission up to API 28; later versions never grant it, so
        // there the step passes.
        this.pending.add(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                if (Build.VERSION.SDK_INT > 28) {
                    PermissionRequester.this.runNext();
                    return;
                }
                CommonUtils.requestPermissions(PermissionRequester.this.context, new PermissionResultCallback() {

                    @Override // app.permission.PermissionResultCallback
                    public void onResult(boolean allSucceed, boolean actionState) {
                        if (allSucceed) {
                            CommonUtils.getTracker().trackEvent("存储空间", actionState);
                        }
                        if (actionState) {
                            PermissionRequester.this.runNext();
                        } else {
                            PermissionRequester.this.callback.onResult(2);
                        }
                    }
                }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            }
        });
        if (needAudio) {
            // Step 3, added only when needAudio. Every failure path reports 3.
            this.pending.add(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    // On this branch access is probed by really starting a recording instead of
                    // requesting the permission.
                    if (QMUIDeviceHelper.isOppo() && Build.VERSION.SDK_INT < 24) {
                        // probe microphone access by actually starting a recording
                        int minsize = AudioRecord.getMinBufferSize(44100, 16, 2);
                        // The buffer is twice the reported minimum.
                        AudioRecord record = new AudioRecord(1, 44100, 16, 2, minsize * 2);
                        boolean status = true;
                        try {
                            record.startRecording();
                            // Starting without an exception is not enough: any recording state
                            // other than 3 counts as denied.
                            if (record.getRecordingState() != 3) {
                                status = false;
                            }
                        } catch (IllegalStateException ise) {
                            ise.printStackTrace();
                            status = false;
                        } catch (Throwable th) {
                            if (record.getState() != 0) {
                                record.stop();
                                record.release();
                            }
                            throw th;
                        }
                        // Stop and release happen only for a non-zero state, before the result is
                        // reported.
                        if (record.getState() != 0) {
                            record.stop();
                            record.release();
                        }
                        if (status) {
                            PermissionRequester.this.runNext();
                        } else {
                            PermissionRequester.this.callback.onResult(3);
                        }
                    } else {
                        CommonUtils.requestPermissions(PermissionRequester.this.context, new PermissionResultCallback() {

                            @Override // app.permission.PermissionResultCallback
                            public void onResult(boolean allSucceed, boolean actionState) {
                                if (allSucceed) {
                                    CommonUtils.getTracker().trackEvent("音频", actionState);
                                }
                                if (actionState) {
                                    PermissionRequester.this.runNext();
                                } else {
                                    PermissionRequester.this.callback.onResult(3);
                                }
                            }
                        }, new String[]{"android.permission.RECORD_AUDIO"});
                    }
                }
            });
        }
    }

    /**
     * Advances the chain. An empty queue means all steps succeeded, so 0 is reported. The next
     * step runs on the caller's stack.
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
