/*
 * Reads the pending config that RecordConfigSaveCallback stores when membership is not confirmed.
 * On status 1 it copies that config's mode flag, resolution, bit rate and fps into the saved
 * record config and persists it. It then hands the re-read config to
 * RecordTabFragment.applyConfig.
 */
package com.milelia.app.ui.page.record;

import android.content.Context;

import app.util.CommonUtils;

import com.bralarex.luping.ui.page.pay.CommonPayAct;
import com.app.recorder.data.record.VideoPreset;
import app.membership.MembershipManager;
import com.app.core.media.config.RecordConfig;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Handles a membership event. Status 1 applies the stored config; any other status opens the pay
 * screen.
 */
public final class RecordConfigPayCallback implements MembershipManager.Callback {

    public final RecordTabFragment page;

    @Override
    public final void onEvent(MembershipManager.MembershipEvent event) {
        if (event.status != 1) {
            Context context = this.page.getContext();
            // A detached fragment returns no context, and then the pay screen is not opened.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, CommonPayAct.class, new Pair[0]);
            }
        } else {
            RecordConfig config = CommonUtils.getRecordSettings().getPendingConfig();
            // With no pending config, status 1 leaves the saved settings untouched.
            if (config != null) {
                // Copy the stored settings into the draft config and persist it
                RecordConfig draftConfig = CommonUtils.getRecordSettings().getRecordConfig();
                draftConfig.modeFlag = config.modeFlag;
                draftConfig.resolution = config.resolution;
                draftConfig.bitRate = config.bitRate;
                draftConfig.fps = config.fps;
                CommonUtils.getRecordSettings().saveRecordConfig(draftConfig);
                // Mode flag 5 is the value RecordParamsInvoker sends, and only for that flag are
                // the three values also stored through saveCustomPreset.
                if (config.modeFlag == 5) {
                    CommonUtils.getRecordSettings().saveCustomPreset(
                            new VideoPreset(config.resolution, config.bitRate, config.fps));
                }
                RecordTabFragment.applyConfig(this.page, CommonUtils.getRecordSettings().getRecordConfig());
            }
        }
    }

    public RecordConfigPayCallback(RecordTabFragment page) {
        this.page = page;
    }
}
