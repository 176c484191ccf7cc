/*
 * Handles a successful unregister response without reading it. It starts a logout through the user
 * DAO, using a LoadingHandler bound to the activity and an UnRegisterRefreshAction to run
 * afterwards. It then hides the first layout and shows the second.
 */
package app.setting.ui;

import android.view.View;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.KXDataResponse;
import com.bralarex.luping.ui.page.setting.UnRegisterAct;

import app.ui.layout.LoadingHandler;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * UnRegisterAct success callback
 *
 */
public final class UnRegisterSuccessCallback extends Lambda<Unit> implements Function1<KXDataResponse, Unit> {

    public final UnRegisterAct activity;

    public UnRegisterSuccessCallback(UnRegisterAct activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(KXDataResponse kxData) {
        UnRegisterAct act = activity;
        // The same activity instance feeds both the loading handler and the refresh action. The
        // layout swap below follows this call directly instead of waiting for a result from it.
        CommonUtils.getUserDao().logout(new LoadingHandler(act), new UnRegisterRefreshAction(act));
        View firstLayout = activity.findViewById(R.id.au_first_layout);
        // The Kotlin check throws, with the given text, if the first layout id is absent from the
        // activity's current view.
        Intrinsics.checkExpressionValueIsNotNull(firstLayout, "findViewById<View>(R.id.au_first_layout)");
        // INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
        firstLayout.setVisibility(View.INVISIBLE);
        View secondLayout = activity.findViewById(R.id.au_second_layout);
        // The same check guards the second layout before it is made visible.
        Intrinsics.checkExpressionValueIsNotNull(secondLayout, "secondLayout");
        secondLayout.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
