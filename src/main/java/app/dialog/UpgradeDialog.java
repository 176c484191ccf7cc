/*
 * Offers an app upgrade described by a server-sent VersionInfo and downloads it when the user
 * accepts. checkUpgrade asks the upgrade API for a newer version and shows this dialog when one
 * comes back. onCreate fills in the version, size and change log and keeps references to the
 * progress views. Tapping the upgrade button runs PermissionAction, whose storage request reports
 * to PermissionResultCallback, which calls startDownload. That method swaps the button for the
 * progress layout and enqueues an OkHttp call whose results reach ApkDownloadCallback; both read
 * fields set in onCreate, so the dialog must be created before a download starts.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.UpgradeInfo;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.network.api.UpgradeApi;
import app.task.Task;
import app.ui.layout.MessageUtil;
import app.ui.nav.ActivityStack;
import app.util.CommonUtils;
import core.helper.DownloadCallback;
import app.screen.record.helper.permission.PermissionInterceptor;
import core.helper.UpgradeDownloader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import kotlin.collections.CollectionsKt;

public final class UpgradeDialog extends Dialog {
	/**
	 * The upgrade trigger; set in onCreate and hidden by startDownload once a download begins.
	 */
	public QMUIButton upgradeButton;
	public final UpgradeInfo.VersionInfo versionInfo;

	/**
	 * progressBar, progressText and progressLayout stay null until onCreate; startDownload and
	 * ApkDownloadCallback read them.
	 */
	public ProgressBar progressBar;

	public TextView progressText;

	public View progressLayout;

	public UpgradeDialog(final Context ctx, final UpgradeInfo.VersionInfo info) {
		super(ctx, android.R.style.Theme_Dialog);
		this.versionInfo = info;
	}

	/**
	 * Asks the server for a version newer than this one; when there is one, offers it. Returns the
	 * running request.
	 */
	public static Task<KXResponse<UpgradeInfo>> checkUpgrade(final Activity activity) {
		Task<KXResponse<UpgradeInfo>> task = new Task<>(CommonUtils.getApi(UpgradeApi.class)
				.checkUpgrade("YOUR_APP_ID", MessageUtil.getVersionName(activity)));
		CommonUtils.onSuccess(task, new Function1<UpgradeInfo, Unit>() {
			@Override
			public Unit invoke(UpgradeInfo upgradeInfo) {
				UpgradeInfo.VersionInfo lastVersion = upgradeInfo.getLast_version();
				// No dialog is shown when the response has no last_version, or when the activity
				// is finishing, because a dialog cannot be shown on an activity that is going
				// away.
				if (lastVersion != null && !activity.isFinishing()) {
					new UpgradeDialog(activity, lastVersion).show();
				}
				return Unit.INSTANCE;
			}
		});
		task.startQuietly();
		return task;
	}

	public static final void startDownload(UpgradeDialog dialog, String url) {
		// Downloads go to a folder named "hgs-scr" at the root of external storage; mkdirs is
		// tried only when the folder is missing.
		File directory = new File(Environment.getExternalStorageDirectory(), "hgs-scr");
		if (!directory.exists()) {
			directory.mkdirs();
		}

		// The file name is the last "/"-separated segment of the url
		String[] delimiters = {"/"};
		String delimiter = delimiters[0];
		List segments;
		ArrayList parts;
		if (delimiter.length() != 0) {
			int index = StringsKt.indexOf(url, delimiter, 0, false);
			if (index != -1) {
				parts = new ArrayList<>(10);
				segments = parts;
				int start = 0;
				do {
					parts.add(url.subSequence(start, index).toString());
					start = delimiter.length() + index;
					index = StringsKt.indexOf(url, delimiter, start, false);
				} while (index != -1);
				parts.add(url.subSequence(start, url.length()).toString());
			} else {
				segments = CollectionsKt.listOf((Object) url.toString());
			}
		} else {
			Sequence<String> ranges = StringsKt.splitToSequence(url, delimiters, false, 0);
			Iterable<String> rangeIterable = SequencesKt.asIterable(ranges);
			parts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rangeIterable, 10));
			segments = parts;
			for (String range : rangeIterable) {
				parts.add(range);
			}
		}

		// A url ending in "/" leaves an empty last segment, so the name falls back to "heilu_"
		// plus the current time in milliseconds plus ".apk".
		String fileName = (String) (segments.isEmpty() ? null : segments.get(segments.size() - 1));
		if (fileName == null || fileName.length() == 0) {
			fileName = new StringBuilder("heilu_").append(System.currentTimeMillis()).append(".apk").toString();
		}
		View progressLayout = dialog.progressLayout;
		if (progressLayout == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mPbLayout");
			throw (RuntimeException)null;
		} else {
			// The progress area replaces the upgrade button, so the button cannot be tapped again
			// while this download runs.
			progressLayout.setVisibility(View.VISIBLE);
			Button upgradeButton = dialog.upgradeButton;
			if (upgradeButton == null) {
				Intrinsics.throwUninitializedPropertyAccessException("startUpgradeButton");
				throw (RuntimeException)null;
			}
			upgradeButton.setVisibility(View.GONE);
			// The downloader is created lazily as one shared instance, and its client is reused
			// for every download.
			if (UpgradeDownloader.instance == null) {
				UpgradeDownloader.instance = new UpgradeDownloader();
			}
			// 实例
			UpgradeDownloader downloader = UpgradeDownloader.instance;
			// 文件路径
			String path = directory.getAbsolutePath();
			ApkDownloadCallback callback = new ApkDownloadCallback(dialog, directory, fileName);
			// 下载
			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(url);
			Request request = requestBuilder.build();
			OkHttpClient client = downloader.client;
			// enqueue runs the request asynchronously; DownloadCallback gets the directory path,
			// the file name and the ApkDownloadCallback for handling the response.
			client.newCall(request).enqueue(new DownloadCallback(downloader, callback, path, fileName));
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_upgrade);
		// Touching outside never closes the dialog, whatever the force flag says.
		this.setCanceledOnTouchOutside(false);
		final ImageView cancelImg = (ImageView)this.findViewById(R.id.iv_upgrade_close);
		final Integer forceUpgrade = this.versionInfo.getForce_upgrade();
		// Only a force_upgrade of 0 offers the close icon; null or any other value hides it and
		// also turns off back-button cancel.
		if (forceUpgrade != null && forceUpgrade == 0) {
			cancelImg.setVisibility(View.VISIBLE);
		} else {
			cancelImg.setVisibility(View.GONE);
			this.setCancelable(false);
		}

		cancelImg.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public final void onClick(final View view) {
				UpgradeDialog.this.dismiss();
				// Clicks are reported to the analytics helper; the upgrade button reports on both
				// of its return paths as well.
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		View upgradeView = this.findViewById(R.id.UpgradeImmediatelyButton);
		Intrinsics.checkExpressionValueIsNotNull(upgradeView, "findViewById(R.id.UpgradeImmediatelyButton)");
		this.upgradeButton = (QMUIButton)upgradeView;
		this.upgradeButton.setRadius(-1);
		Button startUpgradeButton = this.upgradeButton;
		if (startUpgradeButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("startUpgradeButton");
			throw (RuntimeException)null;
		}
		startUpgradeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public final void onClick(final View view) {
				String downloadUrl = versionInfo.getDownload_url();
				boolean isUrlEmpty;
				// A null or empty url counts as missing: a toast is shown, and no permission
				// request or download happens.
				if (downloadUrl != null && downloadUrl.length() != 0) {
					isUrlEmpty = false;
				} else {
					isUrlEmpty = true;
				}

				if (isUrlEmpty) {
					CommonUtils.showToast("\u672a\u83b7\u53d6\u5230\u4e0b\u8f7d\u5730\u5740");
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					return;
				}
				// PermissionAction takes an Activity as its argument; runWithActivity is given the
				// action together with the activity manager taken from this dialog.
				ActivityStack.runWithActivity(CommonUtils.requireActManager(UpgradeDialog.this), null, new UpgradeDialog.PermissionAction(UpgradeDialog.this, downloadUrl), 1);
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		TextView newVersion = (TextView)this.findViewById(R.id.tv_new_version);
		Intrinsics.checkExpressionValueIsNotNull(newVersion, "newVersion");
		String version = this.versionInfo.getVersion();
		// A null version is shown as empty text.
		newVersion.setText(version == null ? "" : version);

		TextView packageSize = (TextView)this.findViewById(R.id.tv_package_size);
		Intrinsics.checkExpressionValueIsNotNull(packageSize, "packageSize");
		// A missing file_size is shown as 0.
		long size = 0L;
		Long fileSize = this.versionInfo.getFile_size();
		if (fileSize != null) {
			size = fileSize;
		}

		// Scale the byte count to KB, MB or GB
		String sizeUnit = null;
		long step = 1024;
		// Example: 52,428,800 bytes divides to 51,200 KB, then to 50 MB, giving "50MB". 3,000,000
		// bytes ends at 2 MB because each step is integer division. The GB check can only fire
		// after the MB step, since a KB result is always below 1024, and sizes under 1024 bytes
		// get no unit.
		if (size >= step) {
			size /= step;
			if (size >= step) {
				size /= step;
				sizeUnit = "MB";
			} else {
				sizeUnit = "KB";
			}
			if (size >= step) {
				size /= step;
				sizeUnit = "GB";
			}
		}
		StringBuilder sizeText = new StringBuilder(String.valueOf(size));
		// Group the digits in threes with commas
		int position = sizeText.length();
		// Commas are inserted from the right so that the positions still to be visited stay valid.
		// Example: "1000" gets a comma at index 1, giving "1,000"; "512" gets none because the
		// first step reaches 0.
		while (true) {
			position -= 3;
			if (position <= 0) {
				break;
			}
			sizeText.insert(position, ',');
		}
		if (sizeUnit != null) {
			sizeText.append(sizeUnit);
		}
		String sizeString = sizeText.toString();
		Intrinsics.checkExpressionValueIsNotNull(sizeString, "resultBuffer.toString()");
		packageSize.setText(sizeString);
		TextView changeLogView = (TextView)this.findViewById(R.id.tv_change_log);
		final List<String> changeLog = this.versionInfo.getChange_log();
		if (changeLog != null) {
			StringBuilder changeLogText = new StringBuilder();
			// Lines are joined by "\n" with no trailing one, so ["a", "b"] gives "a\nb"; a null
			// log leaves the layout's own text.
			for (int index = 0, last = changeLog.size() - 1; index <= last; ++index) {
				changeLogText.append(changeLog.get(index));
				if (index < changeLog.size() - 1) {
					changeLogText.append("\n");
				}
			}

			Intrinsics.checkExpressionValueIsNotNull(changeLogView, "changeLog");
			changeLogView.setText(changeLogText.toString());
		}

		View foundView = this.findViewById(R.id.pb_downloading);
		Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.pb_downloading)");
		this.progressBar = (ProgressBar)foundView;
		foundView = this.findViewById(R.id.tv_progress);
		Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.tv_progress)");
		this.progressText = (TextView)foundView;
		foundView = this.findViewById(R.id.ll_pb);
		Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.ll_pb)");
		this.progressLayout = foundView;
	}

	@Override
	public void onStart() {
		super.onStart();
		final Window window = this.getWindow();
		if (window != null) {
			final WindowManager.LayoutParams attributes = window.getAttributes();
			if (attributes != null) {
				// Width is fixed at 296 dp and the window background is made transparent, so only
				// the layout's own drawing shows.
				attributes.width = CommonUtils.dpToPx(296);
				attributes.gravity = Gravity.CENTER_VERTICAL;
				window.setAttributes(attributes);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
		}
	}

	/**
	 * Runs with the Activity handed to it and requests the storage permission group through
	 * XXPermissions, with PermissionInterceptor in front of the request. The result goes to
	 * PermissionResultCallback, which reads this action's dialog and url.
	 */
	public static final class PermissionAction extends Lambda implements Function1 {
		public final UpgradeDialog dialog;

		public final String url;

		public PermissionAction(final UpgradeDialog dialog, final String url) {
			super(1);
			this.dialog = dialog;
			this.url = url;
		}

		@Override
		public Object invoke(Object argument) {
			Activity activity = (Activity)argument;
			if (activity == null) {
				Intrinsics.checkNotNullParameter(null, "act");
				throw (RuntimeException)null;
			} else {
				OnPermissionCallback callback = new PermissionResultCallback(this);
				XXPermissions permissions = XXPermissions.with(activity);
				String[][] groups = new String[][]{Permission.Group.STORAGE};
				permissions.permission(groups).interceptor(new PermissionInterceptor()).request(callback);
				return Unit.INSTANCE;
			}
		}
	}

}
