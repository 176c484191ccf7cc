/*
 * Splash activity that builds its view tree in code and, half a second after each resume, picks
 * the next page and closes itself. createLayout adds an icon and two text lines to a
 * ConstraintLayout and gives each an id. LauncherConstraints then positions them through a
 * ConstraintSet, and the layout is placed in the frame supplied by AnkoScrActivity. HomeNavigator
 * opens HomeActivity when the session skips the permission check or the settings record it as
 * done, and opens PermissionCheckAct otherwise.
 */
package com.bralarex.luping;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;

import app.util.CommonUtils;

import app.ui.layout.MessageUtil;
import com.bralarex.luping.baseimpl.AnkoScrActivity;
import com.bralarex.luping.ui.page.HomeActivity;
import com.bralarex.luping.ui.page.PermissionCheckAct;
import app.view.ViewUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko.constraint.layout._ConstraintLayout;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.constraint.layout.C$$Anko$Factories$ConstraintLayoutViewGroup;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder;

/**
 * Splash screen: shows the icon, the app name and a slogan, then opens the next page.
 */
public final class LauncherAct extends AnkoScrActivity {

  @Override
  public Function1<_FrameLayout, Unit> createLayout() {
    return new Function1<_FrameLayout, Unit>() {
      @Override
      public Unit invoke(_FrameLayout frameLayout) {
        Function1<Context, _ConstraintLayout> constraintLayoutFactory = C$$Anko$Factories$ConstraintLayoutViewGroup.INSTANCE.getCONSTRAINT_LAYOUT();
        Context context = frameLayout.getContext();
        _ConstraintLayout constraintLayout = constraintLayoutFactory.invoke(context);

        Function1<Context, ImageView> iconFactory = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW();
        Context iconContext = constraintLayout.getContext();
        ImageView iv = iconFactory.invoke(iconContext);
        // ConstraintSet.clone requires every child of the layout to have an id, so each view gets
        // a generated one before it is added.
        iv.setId(View.generateViewId());
        // The same value from screenWidthPx with factor 0.2 is used as the maximum width and as
        // both minimum sizes.
        iv.setMaxWidth(CommonUtils.screenWidthPx(iv, 0.2f));
        iv.setMinimumWidth(CommonUtils.screenWidthPx(iv, 0.2f));
        iv.setMinimumHeight(CommonUtils.screenWidthPx(iv, 0.2f));
        // FIT_XY stretches the drawable to the view bounds, ignoring its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(R.drawable.ic_splash_logo);
        constraintLayout.addView(iv);

        // Strings are resolved against the activity itself, not the themed context of the views.
        String title = MessageUtil.getString(LauncherAct.this, R.string.app_name);

        Function1<Context, TextView> titleFactory = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW();
        Context titleContext = constraintLayout.getContext();
        TextView titleView = titleFactory.invoke(titleContext);
        titleView.setId(View.generateViewId());
        // The title is 16 and the slogan 14, both in the same colour resource.
        CommonUtils.setTextSize(titleView, 16);
        ViewUtils.setTextColorRes(titleView, R.color.drawableTintColor);
        titleView.setText(title);
        constraintLayout.addView(titleView);

        String slogan = MessageUtil.getString(LauncherAct.this, R.string.launcher_slogan);

        Function1<Context, TextView> sloganFactory = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW();
        Context sloganContext = constraintLayout.getContext();
        TextView sloganView = sloganFactory.invoke(sloganContext);
        sloganView.setId(View.generateViewId());
        CommonUtils.setTextSize(sloganView, 14);
        ViewUtils.setTextColorRes(sloganView, R.color.drawableTintColor);
        sloganView.setText(slogan);
        constraintLayout.addView(sloganView);

        // LauncherConstraints receives the set only after it holds every child's current state, so
        // it only needs to add the positioning rules.
        Function1 applier = new LauncherConstraints(iv, titleView, sloganView);
        // Used as a plain ConstraintSet: filled from the layout, edited by the applier, then
        // written back.
        ConstraintSet constraints = new ConstraintSetBuilder();

        // Copy the current state of every child into the constraint set
        constraints.clone(constraintLayout);

        applier.invoke(constraints);
        // applyTo writes the edited constraints onto the children; without it, the applier's rules
        // would have no effect.
        constraints.applyTo(constraintLayout);
        frameLayout.addView(constraintLayout);
        // The splash fills the frame in both directions.
        ViewGroup.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Setting the parameters after addView still takes effect, because setLayoutParams
        // requests a new layout.
        constraintLayout.setLayoutParams(param);
        return Unit.INSTANCE;
      }
    };
  }

  @Override
  public void onResume() {
    super.onResume();
    // The 500 ms delay keeps the splash visible; the navigator is posted again on every resume.
    CommonUtils.postDelayed(this, 500L, new HomeNavigator());
  }

  private final class HomeNavigator extends Lambda<Unit> implements Function0<Unit> {
    @Override
    public Unit invoke() {
      // A session that skips the check goes straight home, as does one whose settings already
      // record a completed check. Only otherwise does the permission page open. Neither start
      // passes extras.
      if (CommonUtils.getSession().shouldSkipPermissionCheck()) {
        AnkoInternals.internalStartActivity(LauncherAct.this, HomeActivity.class, new Pair[0]);
      } else {
        if (CommonUtils.getSettings().isPermissionChecked()) {
          AnkoInternals.internalStartActivity(LauncherAct.this, HomeActivity.class, new Pair[0]);
        } else {
          AnkoInternals.internalStartActivity(LauncherAct.this, PermissionCheckAct.class, new Pair[0]);
        }
      }
      // Finishing after the start removes the splash from the back stack, so Back from the next
      // page does not return here.
      LauncherAct.this.finish();
      return Unit.INSTANCE;
    }

    HomeNavigator() {
      // Arity 0 matches the Function0 it implements.
      super(0);
    }
  }
}
