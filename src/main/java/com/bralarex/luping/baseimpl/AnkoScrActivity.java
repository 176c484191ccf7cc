package com.bralarex.luping.baseimpl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko._FrameLayout;

/**
 * Activity whose content view is a FrameLayout filled by {@link #createLayout()}.
 */
public abstract class AnkoScrActivity extends ScrActivity {

  public abstract Function1<_FrameLayout, Unit> createLayout();

  /**
   * Inflates a FrameLayout in a themed context and lets the subclass fill it. The view is then
   * handed to an Anko context built for this activity.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    y.a.a.c_2 viewGroupFactories = y.a.a.c_2.g_3;
    // Wrap the activity in theme 2131755241 unless it already is such a wrapper with that theme
    View view = y.a.a.c_2.a_4.invoke((Object) this instanceof y.a.a.j.a.a_2
        && ((y.a.a.j.a.a_2) (Object) this).a == 2131755241 ? this : new y.a.a.j.a.a_2(this, 2131755241));
    _FrameLayout layout = (_FrameLayout) view;
    // createLayout runs before the view is added, so subclasses build into a detached layout.
    createLayout().invoke(layout);
    y.a.a.j.a owner = y.a.a.j.a.a_4;
    y.a.a.e ankoContext = new y.a.a.e<>(this, owner, true);
    if ((Object) ankoContext instanceof ViewGroup) {
      ((ViewGroup) (Object) ankoContext).addView(view);
    } else {
      ankoContext.addView(view, null);
    }
  }
}
