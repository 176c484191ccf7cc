package app.record;

import android.os.Vibrator;

import app.util.t_2;

import v.Unit;
import v.p.b.Function0;
import v.p.c.Lambda;

/**
 * Shows the exported message, then vibrates for 50 ms. Without a vibrator service the vibration is
 * skipped silently.
 */
public final class VibrateOnExport extends Lambda implements Function0<Unit> {
    public final ExportNotifier notifier;

    public VibrateOnExport(ExportNotifier exportNotifier) {
        super(0);
        this.notifier = exportNotifier;
    }

    @Override // v.p.b.Function0
    public Unit invoke() {
        t_2.d("视频已导出至相册中");
        Vibrator vibrator = (Vibrator) this.notifier.service.getSystemService("vibrator");
        if (vibrator != null) {
            vibrator.vibrate(50L);
        }
        return Unit.a;
    }
}
