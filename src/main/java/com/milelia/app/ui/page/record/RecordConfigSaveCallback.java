package com.milelia.app.ui.page.record;

import app.util.CommonUtils;

import app.membership.MembershipManager;
import com.app.core.media.config.RecordConfig;

public final class RecordConfigSaveCallback implements MembershipManager.Callback {

    public final RecordTabFragment page;

    public final int modeFlag;

    public final int fps;

    public final int bitRate;

    public final int resolution;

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
            temp.modeFlag = modeFlag;
            temp.fps = fps;
            temp.bitRate = bitRate;
            temp.resolution = resolution;
            CommonUtils.getRecordSettings().setPendingConfig(temp);
            // Without a context the fragment is detached, and no hint is shown.
            if (page.getContext() != null) {
                RecordTabFragment.showVipHint(page);
            }
            return;
        }
        RecordTabFragment.applySettings(page, modeFlag, resolution, bitRate, fps);
    }

    /**
     * Keeps the chosen values until the membership event arrives.
     */
    public RecordConfigSaveCallback(RecordTabFragment page, int modeFlag, int fps, int bitRate, int resolution) {
        this.page = page;
        this.modeFlag = modeFlag;
        this.fps = fps;
        this.bitRate = bitRate;
        this.resolution = resolution;
    }
}
