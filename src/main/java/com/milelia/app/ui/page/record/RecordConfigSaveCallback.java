package com.milelia.app.ui.page.record;

import app.util.CommonUtils;

import app.membership.MembershipManager;
import com.app.core.media.config.RecordConfig;

public final class RecordConfigSaveCallback implements MembershipManager.Callback {

    public final RecordTabFragment page;

    public final int mode;

    public final int videoWidth;

    public final int videoHeight;

    public final int bitrate;

    /**
     * Status 1 applies the stored values right away. Any other status keeps them as a config update
     * and shows the VIP hint while the fragment is attached.
     */
    @Override
    public final void onEvent(MembershipManager.MembershipEvent event) {
        if (event.status != 1) {
            // The update is a fresh config holding only these four fields, not a copy of the
            // current one.
            RecordConfig temp = new RecordConfig();
            temp.modeFlag = mode;
            temp.fps = videoWidth;
            temp.bitRate = videoHeight;
            temp.resolution = bitrate;
            CommonUtils.getRecordSettings().setPendingConfig(temp);
            // Without a context the fragment is detached, and no hint is shown.
            if (page.getContext() != null) {
                RecordTabFragment.showVipHint(page);
            }
            return;
        }
        RecordTabFragment.applySettings(page, mode, bitrate, videoHeight, videoWidth);
    }

    /**
     * Keeps the chosen values until the membership event arrives.
     */
    public RecordConfigSaveCallback(RecordTabFragment page, int mode, int videoWidth, int videoHeight, int bitrate) {
        this.page = page;
        this.mode = mode;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.bitrate = bitrate;
    }
}
