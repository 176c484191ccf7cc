/*
 * Runs after a logout. It broadcasts "action.refresh.auth" so that receivers registered for that
 * action can react, then releases the tracker.
 */
package app.setting.ui;

import com.bralarex.luping.ui.page.setting.UnRegisterAct;

import com.app.recorder.base.LupingApplication;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Unregister action
 *
 */
public final class UnRegisterRefreshAction extends Lambda<Unit> implements Function0<Unit> {

    public final UnRegisterAct activity;

    public UnRegisterRefreshAction(UnRegisterAct activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // Uses the application instance, not the stored activity, as the broadcast's context.
        CommonUtils.sendBroadcastAction(LupingApplication.getInstance(), "action.refresh.auth");
        // The release comes after the broadcast, so the broadcast is sent even if releasing the
        // tracker fails.
        CommonUtils.getTracker().release();
        return Unit.INSTANCE;
    }
}
