package app.setting.ui;

import android.app.Activity;

import com.bralarex.luping.data.bo.KXNilResponse;
import com.bralarex.luping.ui.page.setting.EditAvatarAct;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * When save-avatar successfully, just close current page.
 *
 */
public final class SaveAvatarCallback extends Lambda<Unit> implements Function1<KXNilResponse, Unit> {

    public final EditAvatarAct activity;

    public SaveAvatarCallback(EditAvatarAct activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(KXNilResponse kxNilResponse) {
        CommonUtils.logDebug("");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return Unit.INSTANCE;
    }
}
