/*
 * Applies the bitrate chosen in the sheet that BitrateSheetBuilder builds, and runs when that
 * sheet's confirm text is tapped. invoke turns the checked radio button back into a BitRate
 * constant through the builder's buttonIds list. It writes that value into the current
 * RecordConfig, saves both the config and a custom VideoPreset, hands the value to the builder's
 * onSelected callback and closes the sheet. It depends on the builder having built its content
 * first, so that buttonIds and radioGroup hold the buttons in BitRate.values() order.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import app.util.CommonUtils;

import com.app.core.media.config.BitRate;
import com.app.core.media.config.RecordConfig;
import com.app.recorder.data.record.RecordSettings;
import com.app.recorder.data.record.VideoPreset;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mars.xlog.Log;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BitrateSaveAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final BitrateSheetBuilder builder;
    public final QMUIBottomSheet dialog;

    public BitrateSaveAction(int bitRate, BitrateSheetBuilder builder, Context context, QMUIBottomSheet bottomSheetDialog) {
        super(1);
        this.builder = builder;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public Unit invoke(View it) {
        BitrateSheetBuilder bitrateSheetBuilder = builder;
        CommonUtils.log("BitrateBuilder", "保存");
        // The position of the checked button id matches the position of its enum constant. With
        // no button checked (a stored bitrate that no constant has) the sheet closes unsaved.
        int index = CollectionsKt.indexOf(bitrateSheetBuilder.buttonIds, bitrateSheetBuilder.radioGroup != null ? Integer.valueOf(bitrateSheetBuilder.radioGroup.getCheckedRadioButtonId()) : null);
        if (index < 0) {
            dialog.dismiss();
            return Unit.INSTANCE;
        }
        // The builder filled buttonIds with one entry per BitRate constant, in the same order, so
        // any non-negative index found here is within values().
        final BitRate bitRate = BitRate.values()[index];
        RecordConfig baseParam = CommonUtils.getRecordSettings().getRecordConfig();
        baseParam.bitRate = bitRate.value;
        // modeFlag is set to 5 on every save from this sheet, along with the new bitrate.
        baseParam.modeFlag = 5;
        Log.i("biz_record_setting", new StringBuilder("bitRate:").append(bitRate.value).toString());
        CommonUtils.getRecordSettings().saveRecordConfig(baseParam);
        // Resolution and fps come from the config just saved, so the custom preset differs from
        // the stored values only in its bitrate.
        RecordSettings.getInstance(bitrateSheetBuilder.context).saveCustomPreset(new VideoPreset(baseParam.resolution, bitRate.value, baseParam.fps));
        // The callback receives the raw bitrate value, not the enum index, and is skipped when the
        // builder was given null.
        Function1<Integer, Unit> onSelected = bitrateSheetBuilder.onSelected;
        if (onSelected != null) {
            onSelected.invoke(bitRate.value);
        }
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
