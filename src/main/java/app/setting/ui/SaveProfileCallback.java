/*
 * Function object run with the reply of a profile save. It ignores the reply, reports RESULT_OK to
 * the activity that started this one, and closes it.
 */
package app.setting.ui;

import android.app.Activity;

import com.bralarex.luping.data.bo.KXNilResponse;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * When the avatar or the nickname is saved, just close current page.
 *
 */
public final class SaveProfileCallback extends Lambda<Unit> implements Function1<KXNilResponse, Unit> {

    public final Activity activity;

    public SaveProfileCallback(Activity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(KXNilResponse kxNilResponse) {
        CommonUtils.logDebug("");
        // The result has to be set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return Unit.INSTANCE;
    }
}
