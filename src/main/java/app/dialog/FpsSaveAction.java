/*
 * Applies the frame rate chosen in the sheet that FpsSheetBuilder builds, and runs when that
 * sheet's confirm text is tapped. invoke maps the checked button to a FrameRate constant by its
 * position in the builder's buttonIds. It stores that constant's value as the RecordConfig fps,
 * saves the config and a custom VideoPreset, passes the value to onSelected and dismisses the
 * sheet. It works only after the builder has built its content, which fills buttonIds and
 * radioGroup in FrameRate.values() order.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import app.util.CommonUtils;

import com.app.core.media.config.FrameRate;
import com.app.core.media.config.RecordConfig;
import com.app.recorder.data.record.RecordSettings;
import com.app.recorder.data.record.VideoPreset;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mars.xlog.Log;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FpsSaveAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final FpsSheetBuilder builder;
    public final QMUIBottomSheet dialog;

    public FpsSaveAction(int fps, FpsSheetBuilder builder, Context context, QMUIBottomSheet bottomSheetDialog) {
        super(1);
        this.builder = builder;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public Unit invoke(View it) {
        final FpsSheetBuilder fpsSheetBuilder = builder;
        CommonUtils.log("FpsBuilder", "保存");
        // The position of the checked button id matches the position of its enum constant. With
        // no button checked (a stored fps that no constant has) the sheet closes unsaved.
        int index = CollectionsKt.indexOf(fpsSheetBuilder.buttonIds, fpsSheetBuilder.radioGroup != null ? Integer.valueOf(fpsSheetBuilder.radioGroup.getCheckedRadioButtonId()) : null);
        if (index < 0) {
            dialog.dismiss();
            return Unit.INSTANCE;
        }
        // The index is valid for values() because buttonIds holds exactly one id per FrameRate
        // constant, in enum order.
        final FrameRate fps = FrameRate.values()[index];
        RecordConfig baseParam = CommonUtils.getRecordSettings().getRecordConfig();
        baseParam.fps = fps.value;
        // modeFlag is set to 5 on every save from this sheet, along with the new fps.
        baseParam.modeFlag = 5;
        // This logs the constant's toString rather than fps.value.
        Log.i("biz_record_setting", "fps:" + fps);
        CommonUtils.getRecordSettings().saveRecordConfig(baseParam);
        // The preset takes resolution and bitrate from the saved config, so only the frame rate is
        // new.
        RecordSettings.getInstance(fpsSheetBuilder.context).saveCustomPreset(new VideoPreset(baseParam.resolution, baseParam.bitRate, fps.value));
        // The callback gets the fps value itself and is called only when it is not null.
        Function1<Integer, Unit> onSelected = fpsSheetBuilder.onSelected;
        if (onSelected != null) {
            onSelected.invoke(fps.value);
        }
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
