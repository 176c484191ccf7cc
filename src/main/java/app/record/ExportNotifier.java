/*
 * Called with the exported video's path when an export ends. It builds a view intent for the file
 * through a FileProvider uri and wraps it in a one-shot immutable PendingIntent. It then posts a
 * max-priority, auto-cancel notification on the channel from ChannelHelper, and posts
 * VibrateOnExport with no delay. A null path throws instead.
 */
package app.record;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import app.screen.record.common.ChannelHelper;
import app.screen.record.common.NotificationChannels;

import com.bralarex.luping.R;
import com.bralarex.luping.record.ExportFileService;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;

import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ExportNotifier extends Lambda<Unit> implements Function1<String, Unit> {
    /**
     * This service is the Context for the uri, the PendingIntent and the notification. Its
     * requestCode counter is also advanced here.
     */
    public final ExportFileService service;

    public ExportNotifier(ExportFileService exportFileService) {
        super(1);
        this.service = exportFileService;
    }

    @Override // Function1
    public Unit invoke(String outFile) {
        if (outFile != null) {
            Intent intentSysOpen = new Intent();
            intentSysOpen.setAction(Intent.ACTION_VIEW);
            intentSysOpen.addCategory(Intent.CATEGORY_DEFAULT);
            intentSysOpen.setDataAndType(FileProvider.getUriForFile(this.service, CommonUtils.requireApplication(this.service).getPackageName() + ".fileProvider", new File(outFile)), "video/*");
            // The read grant lets the opening app read the content uri.
            intentSysOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ExportFileService exportService = this.service;
            // Each export gets a new request code, for example 4 becomes 5, so its PendingIntent
            // stays separate from earlier ones.
            exportService.requestCode++;
            // PushAutoTrackHelper is given the same arguments before and after getActivity, with
            // the created PendingIntent added in the second call.
            PushAutoTrackHelper.hookIntentGetActivity(exportService, exportService.requestCode, intentSysOpen, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent contentIntent = PendingIntent.getActivity(exportService, exportService.requestCode, intentSysOpen, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, exportService, exportService.requestCode, intentSysOpen, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            String channelName = this.service.getString(R.string.hp_channel_id);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.service, channelName);
            builder.setSmallIcon(R.drawable.logo_mini);
            builder.setContentTitle("视频导出");
            builder.setContentText("导出完成，点击跳转查看");
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setAutoCancel(true);
            builder.setContentIntent(contentIntent);
            Notification result = builder.build();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.service);
            Intrinsics.checkExpressionValueIsNotNull(notificationManager, "NotificationManagerCompat.from(this)");
            // The channel is created with high importance just before notify, so it exists on
            // first use.
            String channelId = ChannelHelper.createChannel(this.service, R.string.hp_channel_id, NotificationManager.IMPORTANCE_HIGH);
            // The notification id is obtained per channel from NotificationChannels rather than fixed.
            notificationManager.notify(NotificationChannels.getInstance().obtainNotificationId(channelId, true), result);
            CommonUtils.postDelayed(this.service, 0L, new VibrateOnExport(this), 1);
            return Unit.INSTANCE;
        } else {
            // A null path fails the Kotlin null check and never returns.
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
    }
}
