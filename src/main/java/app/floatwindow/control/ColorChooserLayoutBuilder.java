/*
 * Builds one entry of the brush color row when invoked with the row's _LinearLayout as receiver.
 * It creates a RelativeLayout holding three CircleViews centered on each other, registers the two
 * ring views with the brush's list and adds the entry to the row. The rings start visible only
 * when this color equals the drawing board's current paint color; after that
 * ColorChooserClickAction switches them. With sizes of 30, 25 and 22 dp, the blue ring shows a 2.5
 * dp band and the white ring a 1.5 dp band around the dot.
 */
package app.floatwindow.control;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bralarex.luping.R;
import com.bralarex.luping.ui.view.CircleView;
import com.bralarex.luping.ui.view.floatwindow.FloatBrushView;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;

import app.view.ViewUtils;
import app.util.CommonUtils;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.internals.AnkoInternals.AnkoContextThemeWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Builds one color entry: an outer selection ring, a white ring and the color dot
public final class ColorChooserLayoutBuilder extends Lambda implements Function1 {
   public final FloatBrushView brushView;
   public final int color;

   public ColorChooserLayoutBuilder(FloatBrushView brushView, int color) {
      super(1);
      this.brushView = brushView;
      this.color = color;
   }

   public Object invoke(Object receiver) {
      _LinearLayout parent = (_LinearLayout)receiver;
      Intrinsics.checkParameterIsNotNull(parent, "$receiver");
      Function1<Context, _RelativeLayout> factory = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT();
      Context parentContext = parent.getContext();
      Intrinsics.checkExpressionValueIsNotNull(parentContext, "manager.context");
      View view = factory.invoke(parentContext);
      _RelativeLayout layout = (_RelativeLayout)view;
      // The whole entry takes the click, and the handler reads this builder's color and brushView.
      ViewUtils.onClick(layout, 0L, new ColorChooserClickAction(this), 1);

      int ringColor = Color.parseColor("#0079FF");
      Context ringBase = layout.getContext();
      Intrinsics.checkExpressionValueIsNotNull(ringBase, "manager.context");
      // Wraps the context in ContentTheme unless it already is an AnkoContextThemeWrapper with
      // that theme, so wrappers are not stacked; the same test repeats for each circle.
      Context ringContext = !(ringBase instanceof AnkoContextThemeWrapper) || ((AnkoContextThemeWrapper)ringBase).theme != R.style.ContentTheme
              ? new AnkoContextThemeWrapper(ringBase, R.style.ContentTheme) : ringBase;
      View ringView = new CircleView(ringContext, ringColor);
      // Visibility is decided once here, from the board's paint color at build time.
      ringView.setVisibility(this.color == this.brushView.getDrawBoardView().getPaintColor() ? View.VISIBLE : View.INVISIBLE);
      // RelativeLayout draws later children on top, so the add order of ring, white circle and dot
      // keeps the smaller circles visible over the larger ones.
      layout.addView(ringView);
      int ringWidth = CommonUtils.dpToPxWidth(30);
      int ringHeight = CommonUtils.dpToPxWidth(30);
      RelativeLayout.LayoutParams ringParams = new RelativeLayout.LayoutParams(ringWidth, ringHeight);
      ringParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      ringView.setLayoutParams(ringParams);

      int whiteColor = Color.parseColor("#ffffff");
      Context whiteBase = layout.getContext();
      Intrinsics.checkExpressionValueIsNotNull(whiteBase, "manager.context");
      Context whiteContext = !(whiteBase instanceof AnkoContextThemeWrapper) || ((AnkoContextThemeWrapper)whiteBase).theme != R.style.ContentTheme
              ? new AnkoContextThemeWrapper(whiteBase, R.style.ContentTheme) : whiteBase;
      View whiteView = new CircleView(whiteContext, whiteColor);
      whiteView.setVisibility(this.color == this.brushView.getDrawBoardView().getPaintColor() ? View.VISIBLE : View.INVISIBLE);
      layout.addView(whiteView);
      int whiteWidth = CommonUtils.dpToPxWidth(25);
      int whiteHeight = CommonUtils.dpToPxWidth(25);
      RelativeLayout.LayoutParams whiteParams = new RelativeLayout.LayoutParams(whiteWidth, whiteHeight);
      whiteParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      whiteView.setLayoutParams(whiteParams);

      // Only the dot uses the entry's own color, and it gets no visibility setting, so it stays
      // shown whatever color is selected.
      int dotColor = this.color;
      Context dotBase = layout.getContext();
      Intrinsics.checkExpressionValueIsNotNull(dotBase, "manager.context");
      Context dotContext = !(dotBase instanceof AnkoContextThemeWrapper) || ((AnkoContextThemeWrapper)dotBase).theme != R.style.ContentTheme
              ? new AnkoContextThemeWrapper(dotBase, R.style.ContentTheme) : dotBase;
      View dotView = new CircleView(dotContext, dotColor);
      layout.addView(dotView);
      int dotWidth = CommonUtils.dpToPxWidth(22);
      int dotHeight = CommonUtils.dpToPxWidth(22);
      RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dotWidth, dotHeight);
      dotParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      dotView.setLayoutParams(dotParams);

      // The white ring is stored as innerView and the outer ring as outerView.
      this.brushView.getColorsChooseViews().add(new BrushColorSelectViews(this.color, whiteView, ringView));
      // view and layout are the same object; it joins the row only after its children are set up.
      Intrinsics.checkParameterIsNotNull(view, "view");
      parent.addView(view);
      int layoutHeight = CommonUtils.dpToPxWidth(30);
      // Full width and 30 dp high, matching the outer ring, with weight 1 so the entries share the
      // row's spare space.
      view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutHeight, 1.0F));
      return Unit.INSTANCE;
   }
}
