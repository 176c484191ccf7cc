/*
 * Receives the upgrade download's outcome and turns it into changes on the owning UpgradeDialog.
 * Progress updates the dialog's bar and percent text. Success dismisses the dialog and opens the
 * package installer for the file. Failure deletes the file at directory/fileName, dismisses the
 * dialog and shows a toast. Each view change is wrapped in a Function0 action and handed to
 * CommonUtils.postDelayed with zero delay, instead of running inside the listener method, and the
 * progress views it reads are assigned only in the dialog's onCreate.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;

import app.util.CommonUtils;
import core.helper.UpgradeDownloader;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ApkDownloadCallback implements UpgradeDownloader.DownloadListener {
	public final UpgradeDialog dialog;

	/**
	 * Together with fileName, this names the download target, so onFailed can remove whatever was
	 * written there.
	 */
	public final File directory;

	public final String fileName;

	public ApkDownloadCallback(final UpgradeDialog dialog, final File directory, final String fileName) {

		super();
		this.dialog = dialog;
		this.directory = directory;
		this.fileName = fileName;
	}

	@Override
	public void onDownloaded(final File file) {
		// The dialog is dismissed at once, before the installer action runs; a null file only
		// closes the dialog and launches nothing.
		this.dialog.dismiss();
		if (file != null) {
			CommonUtils.postDelayed(this, 0L, new OpenApkAction(file), 1);
		}
	}

	@Override
	public void onProgress(final int progress) {
		CommonUtils.postDelayed(this, 0L, new ProgressAction(progress), 1);
	}

	@Override
	public void onFailed(final Exception e) {
		if (e != null) {
			e.printStackTrace();
		}
		(new File(this.directory, this.fileName)).delete();
		CommonUtils.postDelayed(this, 0L, new FailAction(), 1);
	}

	public final class ProgressAction extends Lambda implements Function0 {
		public final int progress;

		public ProgressAction(final int progress) {
			super(0);
			this.progress = progress;
		}

		@Override
		public Object invoke() {
			// Example: progress 42 sets the bar to 42 and the text to "42%". Both views stay null
			// until UpgradeDialog.onCreate assigns them, and in that case this throws.
			ProgressBar progressBar = ApkDownloadCallback.this.dialog.progressBar;
			if (progressBar == null) {
				Intrinsics.throwUninitializedPropertyAccessException("pbDownLoading");
				throw (RuntimeException) null;
			} else {
				progressBar.setProgress(this.progress);
				TextView progressText = ApkDownloadCallback.this.dialog.progressText;
				if (progressText == null) {
					Intrinsics.throwUninitializedPropertyAccessException("tvProgress");
					throw (RuntimeException) null;
				} else {
					progressText.setText(this.progress + "%");
					return Unit.INSTANCE;
				}
			}
		}
	}

	/**
	 * 下载失败
	 */
	public final class FailAction extends Lambda implements Function0 {
		public FailAction() {
			super(0);
		}

		@Override
		public Object invoke() {
			ApkDownloadCallback.this.dialog.dismiss();
			CommonUtils.showToast("\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
			return Unit.INSTANCE;
		}
	}

	public final class OpenApkAction extends Lambda implements Function0 {
		public final File file;

		public OpenApkAction(final File file) {
			super(0);
			this.file = file;
		}

		@Override
		public Object invoke() {
			final Dialog owner = ApkDownloadCallback.this.dialog;
			final File apkFile = this.file;
			// Opens the package installer for the downloaded APK
			final Intent intent = new Intent("android.intent.action.VIEW");
			// If the file no longer exists, nothing happens and no installer is launched.
			if (apkFile.exists()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(FileProvider.getUriForFile(owner.getContext(),
							CommonUtils.requireApplication(owner).getPackageName() + ".fileProvider", apkFile),
							"application/vnd.android.package-archive");
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				}
				owner.getContext().startActivity(intent);
			}
			return Unit.INSTANCE;
		}
	}
}
