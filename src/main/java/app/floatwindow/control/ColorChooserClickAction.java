/*
 * Click handler that ColorChooserLayoutBuilder attaches to each color entry. It reads that
 * builder's color and brushView, and walks the brush's shared list of selection views, which every
 * built entry adds to.
 */
package app.floatwindow.control;

import android.view.View;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Shows the selection rings of the chosen color only and applies it to the brush
public final class ColorChooserClickAction extends Lambda implements Function1 {
   public final ColorChooserLayoutBuilder colorChooserLayoutBuilder;

   public ColorChooserClickAction(ColorChooserLayoutBuilder colorChooserLayoutBuilder) {
      super(1);
      this.colorChooserLayoutBuilder = colorChooserLayoutBuilder;
   }

   public Object invoke(Object arg) {
      View it = (View)arg;
      Intrinsics.checkParameterIsNotNull(it, "it");
      Iterator iterator = this.colorChooserLayoutBuilder.brushView.getColorsChooseViews().iterator();

      while(iterator.hasNext()) {
         BrushColorSelectViews views = (BrushColorSelectViews)iterator.next();
         // Matching is by color value, so entries with the same color would all show their rings.
         if (views.color == this.colorChooserLayoutBuilder.color) {
            views.innerView.setVisibility(View.VISIBLE);
            views.outerView.setVisibility(View.VISIBLE);
         } else {
            views.innerView.setVisibility(View.INVISIBLE);
            views.outerView.setVisibility(View.INVISIBLE);
         }
      }

      // setDrawColor gets the same int used for matching, so the visible rings and the brush color
      // agree.
      this.colorChooserLayoutBuilder.brushView.setDrawColor(this.colorChooserLayoutBuilder.color);
      return Unit.INSTANCE;
   }
}
