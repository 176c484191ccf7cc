/*
 * Completes the phone-binding flow once the server confirms. It shows the bind-success toast,
 * hands RESULT_OK back to the activity that started BindPhoneAct, and closes the page.
 */
package app.login.listener;

import android.app.Activity;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.KXNilResponse;
import com.bralarex.luping.ui.page.login.BindPhoneAct;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BindSuccessCallback extends Lambda implements Function1 {

    public final BindPhoneAct activity;

    public BindSuccessCallback(BindPhoneAct activity) {
        // Arity 1 for the single response argument.
        super(1);
        this.activity = activity;
    }

    public final void invoke(KXNilResponse it) {
        CommonUtils.showToast(activity.getString(R.string.str_bind_success));
        // Set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public Object invoke(Object o) {
        // Bridge for untyped callers; the cast response is not read afterwards.
        this.invoke((KXNilResponse) o);
        return Unit.INSTANCE;
    }
}
