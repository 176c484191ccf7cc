/*
 * Base activity that creates a FrameLayout under the ContentTheme style and lets the subclass fill
 * it through createLayout. It then installs the frame as the content view through an Anko context.
 */
package com.bralarex.luping.baseimpl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.bralarex.luping.R;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;

/**
 * Activity whose content view is a FrameLayout filled by {@link #createLayout()}.
 */
public abstract class AnkoScrActivity extends ScrActivity {

  public abstract Function1<_FrameLayout, Unit> createLayout();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Wrap the activity in ContentTheme unless it already is such a wrapper with that theme
    View view = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getFRAME_LAYOUT().invoke((Object) this instanceof AnkoInternals.AnkoContextThemeWrapper
        && ((AnkoInternals.AnkoContextThemeWrapper) (Object) this).theme == R.style.ContentTheme ? this : new AnkoInternals.AnkoContextThemeWrapper(this, R.style.ContentTheme));
    _FrameLayout layout = (_FrameLayout) view;
    // The subclass builds its views into the frame right after super.onCreate, before the frame is
    // attached to the window.
    createLayout().invoke(layout);
    // The true flag asks the context to set the view it receives as the activity's content, so the
    // addView below is what attaches the frame.
    AnkoContextImpl ankoContext = new AnkoContextImpl<>(this, AnkoInternals.INSTANCE, true);
    if ((Object) ankoContext instanceof ViewGroup) {
      ((ViewGroup) (Object) ankoContext).addView(view);
    } else {
      ankoContext.addView(view, null);
    }
  }
}
