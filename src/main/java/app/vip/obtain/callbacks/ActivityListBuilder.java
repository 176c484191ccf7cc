/*
 * Consumes an ActivityListRes result and rebuilds the activity's list screen from it. The new
 * entries are appended to the activity's shared activities list, and that list is sorted with
 * BannerFirstComparator. listLayout is then filled again from the whole list. Each entry gets its
 * own AnkoContextImpl, whose root view is appended to listLayout. Entries become either a
 * fixed-height banner image or a text row with an optional arrow and divider. Click callbacks keep
 * the entry and its Anko context and call back into ObtainVipAct.openActivityItem.
 */
package app.vip.obtain.callbacks;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.ActivityListRes;
import com.bralarex.luping.data.bo.ActivityRes;
import com.bralarex.luping.ui.page.obtainVip.ObtainVipAct;

import java.util.Collections;
import java.util.Iterator;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;

import app.util.CommonUtils;
import app.view.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Adds one view per entry to listLayout. Entries with a banner become full-width images, and
 * all others become text rows with an arrow.
 */
public final class ActivityListBuilder extends Lambda implements Function1 {
    @Override
    public Object invoke(final Object result) {
        // A non-ActivityListRes result fails this cast with ClassCastException, and a null one
        // fails the Kotlin check below.
        final ActivityListRes activityListRes = (ActivityListRes) result;
        if (activityListRes == null) {
            Intrinsics.checkNotNullParameter(null, "activityListRes");
            throw null;
        }
        // This method does not clear the list, so each call adds its data to whatever earlier
        // calls left, and the rebuilt layout shows all of it.
        owner.activity.activities.addAll(activityListRes.getData());
        // Collections.sort is stable, so the only change is that entries with a non-blank url move
        // ahead of those with a blank url. All other entries keep their arrival order.
        Collections.sort(owner.activity.activities, BannerFirstComparator.INSTANCE);

        ObtainVipAct activity = owner.activity;
        // With an empty list, listLayout is left untouched and nothing is built.
        if (!activity.activities.isEmpty()) {
            // The whole sorted list is laid out again, so the rows of an earlier call go first.
            activity.listLayout.removeAllViews();
            Iterator<ActivityRes> iterator = activity.activities.iterator();
            // index is each entry's position in the sorted list, starting at 0. It decides whether
            // a text row gets a divider.
            int index = 0;

            while (iterator.hasNext()) {
                ActivityRes entry = iterator.next();
                int nextIndex = index + 1;
                // TextUtils.isEmpty treats null and zero-length alike, so an entry with either
                // kind of banner becomes a text row.
                if (!TextUtils.isEmpty(entry.getBanner())) {
                    // Entry with a banner: a clickable banner image
                    LinearLayout containLayout = activity.listLayout;
                    // listLayout must be set before this runs. If it is null, building stops
                    // with a thrown exception.
                    if (containLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listLayout");
                        throw null;
                    }

                    // A new context per entry with setContentView false builds a detached tree.
                    // The frame becomes this context's single root view, which getView returns
                    // below.
                    AnkoContextImpl<ObtainVipAct> anko = new AnkoContextImpl<>(activity, activity, false);
                    Function1<Context, _FrameLayout> frameFact = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getFRAME_LAYOUT();
                    boolean ankoIsGroup = (Object) anko instanceof ViewGroup;
                    Context context = ankoIsGroup ? ((ViewGroup) (Object) anko).getContext() : anko.getCtx();
                    _FrameLayout frameLayout = frameFact.invoke(context);

                    Function1<Context, ImageView> imgViewFact = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW();
                    ImageView bannerView = imgViewFact.invoke(frameLayout.getContext());
                    // The banner string is the image source, and banner_placeholder is passed as
                    // the placeholder resource.
                    CommonUtils.getImageLoader().loadImage(activity, bannerView, entry.getBanner(),
                            R.drawable.banner_placeholder, null);
                    frameLayout.addView(bannerView);
                    // -1 is MATCH_PARENT, so each banner spans the row width at a fixed height of
                    // 149dp converted to pixels.
                    bannerView.setLayoutParams(new FrameLayout.LayoutParams(-1, CommonUtils.dpToPx(149)));
                    // The whole frame, not only the image, is the click target that opens this
                    // entry.
                    ViewUtils.onClick(frameLayout, 0L, new ActivityClickListener(anko, entry, activity), 1);

                    if (ankoIsGroup) {
                        ((ViewGroup) (Object) anko).addView(frameLayout);
                    } else {
                        anko.addView(frameLayout, null);
                    }
                    // getView returns the root added just above, so each entry adds exactly one
                    // child to listLayout.
                    containLayout.addView(anko.getView());
                }
                else {
                    // Entry without a banner: a text row with an arrow, separated by a line
                    LinearLayout containLayout = activity.listLayout;
                    if (containLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listLayout");
                        throw null;
                    }

                    AnkoContextImpl<ObtainVipAct> anko = new AnkoContextImpl<>(activity, activity, false);
                    // This vertical layout stacks the clickable row frame and, under it, an
                    // optional divider line.
                    Function1<Context, _LinearLayout> linearFact = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
                    boolean ankoIsGroup = (Object) anko instanceof ViewGroup;
                    Context context = ankoIsGroup ? ((ViewGroup) (Object) anko).getContext() : anko.getCtx();
                    _LinearLayout itemLayout = linearFact.invoke(context);

                    Function1<Context, _FrameLayout> frameFact = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getFRAME_LAYOUT();
                    _FrameLayout frameLayout = frameFact.invoke(itemLayout.getContext());

                    String name = entry.getName();
                    Function1<Context, TextView> textViewFact = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW();
                    TextView text = textViewFact.invoke(frameLayout.getContext());
                    // The name text is 16 size units, white at 80% alpha, vertically centred and
                    // padded 8dp from the left.
                    CommonUtils.setTextSize(text, 16);
                    text.setTextColor(CommonUtils.withAlpha(Color.WHITE, 0.8F));
                    text.setGravity(Gravity.CENTER_VERTICAL);
                    ViewUtils.setLeftPadding(text, CommonUtils.dpToPxWidth(8));
                    text.setText(name);
                    frameLayout.addView(text);

                    Function1<Context, ImageView> imgViewFact = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW();
                    ImageView imgView = imgViewFact.invoke(frameLayout.getContext());
                    ViewUtils.setImageResource(imgView, R.drawable.ic_row_arrow);
                    // GONE hides the arrow and frees its space when the url has zero length. A url
                    // of only spaces sorts among the blank ones yet still shows the arrow.
                    imgView.setVisibility(entry.getUrl().length() == 0 ? View.GONE : View.VISIBLE);
                    frameLayout.addView(imgView);
                    // -2 is WRAP_CONTENT. Gravity END with CENTER_VERTICAL places the arrow at the
                    // end edge, centred over the text in the same frame.
                    FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(-2, -2);
                    imgParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    imgView.setLayoutParams(imgParams);

                    // The index passed here is the entry's position in the list sorted during this
                    // call.
                    ViewUtils.onClick(frameLayout, 0L, new ActivityClickListenerIndexed(anko, entry, index, activity), 1);
                    itemLayout.addView(frameLayout);
                    LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(-1, -2);
                    // Each row sits 23dp below whatever precedes it in the item layout.
                    frameParams.topMargin = CommonUtils.dpToPx(23);
                    frameLayout.setLayoutParams(frameParams);

                    // The last entry of the whole list gets no divider. With 3 entries, indices 0
                    // and 1 get a line and index 2 does not. If the last entry is a banner, the
                    // text row before it still gets one.
                    if (index != activity.activities.size() - 1) {
                        Function1<Context, View> viewFact = C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW();
                        View line = viewFact.invoke(itemLayout.getContext());
                        Context lineContext = line.getContext();
                        line.setBackgroundColor(lineContext.getResources().getColor(R.color.obtain_vip_divider));
                        itemLayout.addView(line);
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, CommonUtils.dpToPx(1));
                        lineParams.topMargin = CommonUtils.dpToPx(23);
                        line.setLayoutParams(lineParams);
                    }

                    if (ankoIsGroup) {
                        ((ViewGroup) (Object) anko).addView(itemLayout);
                    } else {
                        anko.addView(itemLayout, null);
                    }
                    containLayout.addView(anko.getView());
                }
                index = nextIndex;
            }
        }
        // The return value carries no data; the effect is the rebuilt listLayout.
        return Unit.INSTANCE;
    }

    public ActivityListBuilder(ObtainVipHandler owner) {
        // super(1) sets the arity; owner gives access to the activity whose list and layout are
        // changed.
        super(1);
        this.owner = owner;
    }

    public final ObtainVipHandler owner;
}
