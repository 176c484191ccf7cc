package com.bralarex.luping.ui.page.obtainVip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.task.Task;
import app.util.CommonUtils;
import app.view.ViewUtils;
import app.vip.obtain.callbacks.ActivityListBuilder;
import app.vip.obtain.callbacks.FinishClickListener;
import app.vip.obtain.callbacks.ObtainVipHandler;
import app.vip.obtain.callbacks.ThrowableIgnorer;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.AnkoScrActivity;
import com.bralarex.luping.data.bo.ActivityRes;
import com.bralarex.luping.ui.page.BaseWebAct;
import com.bralarex.luping.ui.page.FeedbackAct;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

public final class ObtainVipAct extends AnkoScrActivity {
    /**
     * Final reference that starts empty; its contents may change, but the list object itself does
     * not.
     */
    public final ArrayList<ActivityRes> activities = new ArrayList<>();
    /**
     * Set inside the layout lambda before the list request starts.
     */
    public LinearLayout listLayout;

    /**
     * Static helper that takes the activity explicitly. The AnkoContext supplies the Context used
     * to start the next screen.
     */
    public static final void openActivityItem(ObtainVipAct act, AnkoContext anko, ActivityRes res) {
        // Tracking happens before the URL check, so items with an empty URL are still counted even
        // though nothing opens.
        CommonUtils.getTracker().trackEnter(res.getName());
        // An empty URL, for example "", skips both branches and the method simply returns.
        if (!(res.getUrl().length() == 0)) {
            // Intrinsics.areEqual is a null-safe equals; only this exact string goes to the
            // feedback screen.
            if (Intrinsics.areEqual(res.getUrl(), "android://feedback")) {
                Pair[] pairs = new Pair[0];
                AnkoInternals.internalStartActivity(anko.getCtx(), FeedbackAct.class, pairs);
            } else {
                // Two extras: the item name under TITLE and its URL under ROUTINE_URL. For
                // example, an item with an https URL opens BaseWebAct titled with the item's name.
                Pair[] pairs = new Pair[2];
                String name = res.getName();
                pairs[0] = new Pair<>("TITLE", name);
                String url = res.getUrl();
                pairs[1] = new Pair<>("ROUTINE_URL", url);
                AnkoInternals.internalStartActivity(anko.getCtx(), BaseWebAct.class, pairs);
            }
        }

    }

    @Override
    public Function1<_FrameLayout, Unit> createLayout() {
        final class LayoutLambda extends Lambda implements Function1 {
            @Override
            public Object invoke(Object receiver) {
                this.invoke((_FrameLayout) receiver);
                return Unit.INSTANCE;
            }

            public final void invoke(_FrameLayout root) {
                View view = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(root.getContext());
                _LinearLayout page = (_LinearLayout) view;
                Context context = page.getContext();
                // Wrap the context in the theme unless it already carries it
                Context topBarContext = !(context instanceof AnkoInternals.AnkoContextThemeWrapper) || ((AnkoInternals.AnkoContextThemeWrapper) context).theme != R.style.ContentTheme
                        ? new AnkoInternals.AnkoContextThemeWrapper(context, R.style.ContentTheme) : context;
                QMUITopBar topBar = new QMUITopBar(topBarContext);
                topBar.setTitle(R.string.obtain_vip_title);
                topBar.setGravity(Gravity.CENTER);
                ImageView backView = new ImageView(topBar.getContext());
                backView.setImageResource(R.drawable.ic_back_arrow);
                // Back-arrow clicks go to a FinishClickListener wrapping an ObtainVipHandler for
                // this activity.
                ViewUtils.onClick(backView, 0L, new FinishClickListener(new ObtainVipHandler(ObtainVipAct.this)), 1);
                int viewId = View.generateViewId();
                RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(-2, -2);
                backParams.addRule(RelativeLayout.CENTER_VERTICAL);
                backParams.leftMargin = CommonUtils.dpToPx(16);
                topBar.addLeftView(backView, viewId, backParams);
                page.addView(topBar);
                Context barContext = page.getContext();
                int barHeight = ViewUtils.dip(barContext, 60);
                topBar.setLayoutParams(new LinearLayout.LayoutParams(-1, barHeight));
                ObtainVipAct act = ObtainVipAct.this;
                // A second vertical layout under the top bar serves as the list container.
                View listView = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(page.getContext());
                page.addView(listView);
                LinearLayout linearLayout = (LinearLayout) listView;
                // The container fills the remaining space with 16-unit side margins.
                LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -1);
                CustomLayoutPropertiesKt.setHorizontalMargin(listParams, CommonUtils.dpToPxWidth(16));
                linearLayout.setLayoutParams(listParams);
                act.listLayout = linearLayout;
                // A null type lists every activity.
                Task task = CommonUtils.getActivityApi().getActivityList(null);
                // The list request is started from inside the layout lambda, so it begins only
                // when the page is built and listLayout already exists. Errors go to
                // ThrowableIgnorer.
                CommonUtils.onSuccess(task, new ActivityListBuilder(new ObtainVipHandler(ObtainVipAct.this)));
                CommonUtils.onError(task, ThrowableIgnorer.INSTANCE);
                task.start(ObtainVipAct.this);
                // The page is attached to root last, after the list request has started.
                root.addView(view);
            }

            public LayoutLambda() {
                super(1);
            }
        }
        return new LayoutLambda();
    }
}
