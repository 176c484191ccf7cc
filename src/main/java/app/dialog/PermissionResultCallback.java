/*
 * Relays the outcome of the storage permission request made by UpgradeDialog.PermissionAction. A
 * grant starts the download with the dialog and url that the action carries, while a denial only
 * checks its argument and starts nothing.
 */
package app.dialog;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultCallback implements OnPermissionCallback {
	public final UpgradeDialog.PermissionAction startAction;

	public PermissionResultCallback(final UpgradeDialog.PermissionAction startAction) {
		super();
		this.startAction = startAction;
	}

	@Override
	public void onDenied(final List<String> permissions, final boolean all) {
		if (permissions == null) {
			Intrinsics.checkNotNullParameter(null, "permissions");
			throw (RuntimeException)null;
		}
	}

	@Override
	public void onGranted(final List<String> permissions, final boolean all) {
		if (permissions == null) {
			Intrinsics.checkNotNullParameter(null, "permissions");
			throw (RuntimeException)null;
		}

		UpgradeDialog.startDownload(this.startAction.dialog, this.startAction.url);
	}

}
