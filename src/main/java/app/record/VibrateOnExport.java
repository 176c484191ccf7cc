/*
 * Runs after the export notification is posted. It shows a toast and, if the service returns a
 * Vibrator, vibrates for 50 ms. It reaches the service through the ExportNotifier that created it.
 */
package app.record;

import android.content.Context;
import android.os.Vibrator;

import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VibrateOnExport extends Lambda<Unit> implements Function0<Unit> {
    public final ExportNotifier notifier;

    public VibrateOnExport(ExportNotifier exportNotifier) {
        super(0);
        this.notifier = exportNotifier;
    }

    @Override // Function0
    public Unit invoke() {
        CommonUtils.showToast("视频已导出至相册中");
        Vibrator vibrator = (Vibrator) this.notifier.service.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50L);
        }
        return Unit.INSTANCE;
    }
}
