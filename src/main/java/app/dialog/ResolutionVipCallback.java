/*
 * Applies a members-only resolution once MembershipManager reports back. Status 1 saves the height
 * into the record config and a custom preset and passes it to the builder's onResolutionSelected,
 * the same steps the builder takes for other resolutions, while any other status only shows a
 * toast.
 */
package app.dialog;

import com.tencent.mars.xlog.Log;

import app.membership.MembershipManager;
import com.app.core.media.config.RecordConfig;
import com.app.core.media.config.Resolution;
import com.app.recorder.data.record.RecordSettings;
import com.app.recorder.data.record.VideoPreset;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResolutionVipCallback implements MembershipManager.Callback {

    /**
     * target supplies the context and callback; selectResolution is the isMax option chosen in the
     * sheet.
     */
    public ResolutionVipCallback(ResolutionDialogBuilder target, Resolution selectResolution) {
        this.target = target;
        this.resolution = selectResolution;
    }

    @Override
    public final void onEvent(MembershipManager.MembershipEvent event) {

        // Only event status 1 applies the resolution. Any other status shows the members-only toast
        // and changes nothing.
        if (event.status == 1) {

            RecordConfig recordConfig = CommonUtils.getRecordSettings().getRecordConfig();
            recordConfig.resolution = resolution.height;
            recordConfig.modeFlag = 5;
            CommonUtils.getRecordSettings().saveRecordConfig(recordConfig);
            RecordSettings.getInstance(target.context).saveCustomPreset(new VideoPreset(resolution.height,
                    recordConfig.bitRate, recordConfig.fps));
            Log.i("biz_record_setting", "resolution:" + resolution.height);

            Function1<Integer, Unit> onSelected = target.onResolutionSelected;
            if (onSelected != null) {
                onSelected.invoke(resolution.height);
            }

        } else {
            // Nothing is saved on this path, so the stored resolution is left unchanged.
            CommonUtils.showToast("1080P为会员专享权益");
        }
    }


    public final ResolutionDialogBuilder target;
    public final Resolution resolution;
}
