/*
 * Receives the result of a file operation and, when no error was reported, shares the video
 * through the system chooser started from the host fragment. The work is posted with zero delay
 * through CommonUtils.postDelayed on the host. The share is skipped if the fragment has no context
 * by the time it runs.
 */
package app.library;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.files.FileCallback;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShareVideoCallback implements FileCallback {
  public final VideoLibFragment host;
  public final String filePath;

  @Override public final void onResult(Exception error, String path) {
    CommonUtils.postDelayed(this.host, 0L, new Function0<Unit>() {
      @Override public Unit invoke() {
        // A non-null error ends the callback without any message.
        if (error == null) {
          Context context = ShareVideoCallback.this.host.getContext();
          if (context != null) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",
                  new File(path));
            } else {
              uri = Uri.fromFile(new File(ShareVideoCallback.this.filePath));
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The grant flag lets the receiving app read the uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, "分享到");

            // Every app that can receive the share gets read and write access to the uri.
            PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY lists only activities that accept CATEGORY_DEFAULT, which are the
            // ones the chooser can launch.
            for (ResolveInfo resolveInfo : pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
              context.grantUriPermission(resolveInfo.activityInfo.packageName, uri,
                  Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // The chooser is started through the fragment, which is the same host the work was
            // posted on.
            ShareVideoCallback.this.host.startActivity(chooser);
          }
        }
        return Unit.INSTANCE;
      }
    }, 1);
  }

  public ShareVideoCallback(VideoLibFragment host, String filePath) {
    this.host = host;
    this.filePath = filePath;
  }
}
