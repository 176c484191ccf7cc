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

  /**
   * Builds the splash: icon, title and slogan inside a ConstraintLayout that fills the frame.
   * Every child gets a generated id because the constraint copy below throws for a child without
   * one.
   */
  @Override
  public Function1<_FrameLayout, Unit> createLayout() {
    return new Function1<_FrameLayout, Unit>() {
      @Override
      public Unit invoke(_FrameLayout frameLayout) {
        C$$Anko$Factories$ConstraintLayoutViewGroup constraintFactories = C$$Anko$Factories$ConstraintLayoutViewGroup.INSTANCE;

        Function1<Context, _ConstraintLayout> constraintLayoutFactory = C$$Anko$Factories$ConstraintLayoutViewGroup.INSTANCE.getCONSTRAINT_LAYOUT();
        Context context = frameLayout.getContext();
        _ConstraintLayout constraintLayout = constraintLayoutFactory.invoke(context);

        C$$Anko$Factories$Sdk25View views = C$$Anko$Factories$Sdk25View.INSTANCE;

        Function1<Context, ImageView> imageView = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW();
        Context context2 = constraintLayout.getContext();
        ImageView iv = imageView.invoke(context2);
        iv.setId(View.generateViewId());
        // Equal max and min widths pin the icon's width, and its height gets the same minimum.
        // FIT_XY stretches the image to whatever bounds result.
        iv.setMaxWidth(CommonUtils.screenWidthPx(iv, 0.2f));
        iv.setMinimumWidth(CommonUtils.screenWidthPx(iv, 0.2f));
        iv.setMinimumHeight(CommonUtils.screenWidthPx(iv, 0.2f));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(2131165458);
        constraintLayout.addView(iv);

        String text1 = MessageUtil.getString(LauncherAct.this, R.string.app_name);

        C$$Anko$Factories$Sdk25View textViews = C$$Anko$Factories$Sdk25View.INSTANCE;

        Function1<Context, TextView> textView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW();
        Context text = constraintLayout.getContext();
        TextView titleView = textView.invoke(text);
        titleView.setId(View.generateViewId());
        CommonUtils.setTextSize(titleView, 16);
        ViewUtils.setTextColorRes(titleView, R.color.drawableTintColor);
        titleView.setText((CharSequence) text1);
        constraintLayout.addView(titleView);

        String slogan = MessageUtil.getString(LauncherAct.this, 2131689732);

        C$$Anko$Factories$Sdk25View sloganViews = C$$Anko$Factories$Sdk25View.INSTANCE;

        Function1<Context, TextView> sloganFactory = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW();
        Context context3 = constraintLayout.getContext();
        TextView sloganView = sloganFactory.invoke(context3);
        sloganView.setId(View.generateViewId());
        CommonUtils.setTextSize(sloganView, 14);
        ViewUtils.setTextColorRes(sloganView, R.color.drawableTintColor);
        sloganView.setText((CharSequence) slogan);
        constraintLayout.addView(sloganView);

        // The binding lambda receives the set only after it holds every child's current state, so
        // it only needs to add the positioning rules.
        Function1 applier = new LauncherConstraints(iv, titleView, sloganView);
        ConstraintSet constraints = new ConstraintSetBuilder();

        // Copy the current state of every child into the constraint set
        constraints.clone(constraintLayout);

        applier.invoke(constraints);
        // The collected constraints are applied to the layout before it is added to the frame.
        constraints.applyTo(constraintLayout);
        frameLayout.addView(constraintLayout);
        // -1 is MATCH_PARENT, so the splash fills the frame in both directions.
        ViewGroup.LayoutParams param = new FrameLayout.LayoutParams(-1, -1);
        constraintLayout.setLayoutParams(param);
        return Unit.INSTANCE;
      }
    };
  }

  @Override
  public void onResume() {
    super.onResume();
    // Navigation is scheduled 500 ms after every resume, and the runnable finishes this activity.
    CommonUtils.postDelayed(this, 500L, new HomeNavigator());
  }

  /**
   * Opens HomeActivity when the session skips the permission check or the prefs record it as done.
   * Otherwise it opens PermissionCheckAct. The splash finishes either way, so Back does not return
   * to it.
   */
  private final class HomeNavigator extends Lambda<Unit> implements Function0<Unit> {
    @Override
    public Unit invoke() {
      if (CommonUtils.getSession().shouldSkipPermissionCheck()) {
        AnkoInternals.internalStartActivity(LauncherAct.this, HomeActivity.class, new Pair[0]);
      } else {
        if (CommonUtils.getSettings().isPermissionChecked()) {
          AnkoInternals.internalStartActivity(LauncherAct.this, HomeActivity.class, new Pair[0]);
        } else {
          AnkoInternals.internalStartActivity(LauncherAct.this, PermissionCheckAct.class, new Pair[0]);
        }
      }
      LauncherAct.this.finish();
      return Unit.INSTANCE;
    }

    HomeNavigator() {
      super(0);
    }
  }
}
