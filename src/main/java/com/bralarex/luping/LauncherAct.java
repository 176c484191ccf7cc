package com.bralarex.luping;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CommonUtils;

import app.ui.BindingLambda;
import app.ui.layout.MessageUtil;
import com.bralarex.luping.baseimpl.AnkoScrActivity;
import com.bralarex.luping.ui.page.HomeActivity;
import com.bralarex.luping.ui.page.PermissionCheckAct;
import com.shared.view.ext.ViewUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko.constraint.layout._ConstraintLayout;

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
        y.a.a.h.a.a constraintFactories = y.a.a.h.a.a.b;

        Function1<Context, _ConstraintLayout> constraintLayoutFactory = y.a.a.h.a.a.a_4;
        Context context = frameLayout.getContext();
        _ConstraintLayout constraintLayout = constraintLayoutFactory.invoke(context);

        y.a.a.b views = y.a.a.b.h_2;

        Function1<Context, ImageView> imageView = y.a.a.b.e_3;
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

        String text1 = MessageUtil.getString(LauncherAct.this, com.bun.miitmdid.R.string.app_name);

        y.a.a.b textViews = y.a.a.b.h_2;

        Function1<Context, TextView> textView = y.a.a.b.g_3;
        Context text = constraintLayout.getContext();
        TextView titleView = textView.invoke(text);
        titleView.setId(View.generateViewId());
        CommonUtils.setTextSizeSp(titleView, 16);
        ViewUtils.setTextColorRes(titleView, R.color.drawableTintColor);
        titleView.setText((CharSequence) text1);
        constraintLayout.addView(titleView);

        String slogan = MessageUtil.getString(LauncherAct.this, 2131689732);

        y.a.a.b sloganViews = y.a.a.b.h_2;

        Function1<Context, TextView> sloganFactory = y.a.a.b.g_3;
        Context context3 = constraintLayout.getContext();
        TextView sloganView = sloganFactory.invoke(context3);
        sloganView.setId(View.generateViewId());
        CommonUtils.setTextSizeSp(sloganView, 14);
        ViewUtils.setTextColorRes(sloganView, R.color.drawableTintColor);
        sloganView.setText((CharSequence) slogan);
        constraintLayout.addView(sloganView);

        // The binding lambda receives the set only after it holds every child's current state, so
        // it only needs to add the positioning rules.
        Function1 applier = new BindingLambda(iv, titleView, sloganView);
        u.f.b.a constraints = new y.a.a.h.a.b();

        // Copy the current state of every child into the constraint set
        int childCount = constraintLayout.getChildCount();
        // Cleared first so no entry from an earlier use survives. Each id gets its entry on first
        // sight, and a repeated id reuses that entry.
        constraints.a_4.clear();
        for (int i = 0; i < childCount; i++) {
          View child = constraintLayout.getChildAt(i);
          ConstraintLayout.a param = (ConstraintLayout.a) child.getLayoutParams();
          int id = child.getId();
          // -1 is View.NO_ID.
          if (id == -1) {
            throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
          }
          if (!constraints.a_4.containsKey(id)) {
            constraints.a_4.put(id, new u.f.b.a.a_2());
          }
          u.f.b.a.a_2 constraint = constraints.a_4.get(id);
          constraint.a(id, param);
          constraint.J = child.getVisibility();
          constraint.U = child.getAlpha();
          constraint.X = child.getRotation();
          constraint.Y = child.getRotationX();
          constraint.Z = child.getRotationY();
          constraint.a0 = child.getScaleX();
          constraint.b0 = child.getScaleY();
          float pivotX = child.getPivotX();
          float pivotY = child.getPivotY();
          // Pivots are copied only when at least one is nonzero; otherwise the entry keeps its
          // default.
          if (pivotX != 0.0 || pivotY != 0.0) {
            constraint.c0 = pivotX;
            constraint.d0 = pivotY;
          }

          constraint.e0 = child.getTranslationX();
          constraint.f0 = child.getTranslationY();
          constraint.g0 = child.getTranslationZ();
          if (constraint.V) {
            constraint.W = child.getElevation();
          }

          if (child instanceof Barrier) {
            Barrier barrier = (Barrier) child;
            constraint.r0 = barrier.k.o0;
            constraint.u0 = barrier.getReferencedIds();
            constraint.s0 = barrier.getType();
          }
        }

        applier.invoke(constraints);
        // The collected constraints are applied to the layout before it is added to the frame.
        constraints.a(constraintLayout);
        constraintLayout.setConstraintSet(null);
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
    CommonUtils.runDelayed(this, 500L, new HomeNavigator());
  }

  /**
   * Opens HomeActivity when the session skips the permission check or the prefs record it as done.
   * Otherwise it opens PermissionCheckAct. The splash finishes either way, so Back does not return
   * to it.
   */
  private final class HomeNavigator extends Lambda implements Function0<Unit> {
    @Override
    public Unit invoke() {
      if (CommonUtils.getSession().shouldSkipPermissionCheck()) {
        y.a.a.j.a.a(LauncherAct.this, HomeActivity.class, new Pair[0]);
      } else {
        if (CommonUtils.getPrefs().isPermissionChecked()) {
          y.a.a.j.a.a(LauncherAct.this, HomeActivity.class, new Pair[0]);
        } else {
          y.a.a.j.a.a(LauncherAct.this, PermissionCheckAct.class, new Pair[0]);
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
