package com.milelia.app.ui.page.record;

import android.content.Context;

import app.util.CommonUtils;

import com.hjq.permissions.OnPermissionCallback;
import app.contract.FeatureModule;

import java.util.List;

public final class OverlayPermissionCallback implements OnPermissionCallback {

    public final RecordTabFragment page;

    public OverlayPermissionCallback(RecordTabFragment page) {
        this.page = page;
    }

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        // A denial only refreshes the page's views.
        page.updateViews();
    }

    @Override
    public void onGranted(List<String> permissions, boolean quick) {
        FeatureModule featureModule = CommonUtils.getFeatureModule();
        Context context = page.getContext();
        // A detached fragment fails fast here instead of showing the fragment with a null context.
        if (context == null) {
            throw new NullPointerException();
        }
        featureModule.showFragment(context, page, 17);
    }
}
