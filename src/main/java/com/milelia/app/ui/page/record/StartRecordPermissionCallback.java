/*
 * Refreshes the fragment's views through updateViews when the permission is granted. A denial
 * leaves the page as it is, because onDenied is empty.
 */
package com.milelia.app.ui.page.record;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class StartRecordPermissionCallback implements OnPermissionCallback {

    public final RecordTabFragment page;

    public StartRecordPermissionCallback(RecordTabFragment page) {
        this.page = page;
    }

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }

    @Override
    public void onGranted(List<String> permissions, boolean quick) {
        page.updateViews();
    }
}
