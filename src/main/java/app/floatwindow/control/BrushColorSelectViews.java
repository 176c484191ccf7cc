package app.floatwindow.control;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Groups the two selection views of one color entry, the inner one and the ring around it.
 * Equality and hash both use the color and both views.
 */
public final class BrushColorSelectViews {
   public final int color;
   public final View innerView;
   public final View outerView;

   public BrushColorSelectViews(int color, View innerView, View outerView) {
      Intrinsics.checkParameterIsNotNull(innerView, "view1");
      Intrinsics.checkParameterIsNotNull(outerView, "view2");
      this.color = color;
      this.innerView = innerView;
      this.outerView = outerView;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof BrushColorSelectViews) {
         BrushColorSelectViews views = (BrushColorSelectViews)other;
         return this.color == views.color && Intrinsics.areEqual(this.innerView, views.innerView) && Intrinsics.areEqual(this.outerView, views.outerView);
      } else {
         return false;
      }
   }

   /**
    * Computes (color * 31 + hash(innerView)) * 31 + hash(outerView), with 0 for a null view, so it
    * stays consistent with equals.
    */
   public int hashCode() {
      int result = this.color * 31;
      int innerHash;
      if (innerView != null) {
         innerHash = innerView.hashCode();
      } else {
         innerHash = 0;
      }

      View second = this.outerView;
      innerHash = (result + innerHash) * 31;
      result = 0;
      if (second != null) {
         result = second.hashCode();
      }

      return innerHash + result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("BrushColorSelectViews(color=");
      builder.append(this.color);
      builder.append(", view1=");
      builder.append(innerView);
      builder.append(", view2=");
      builder.append(outerView);
      builder.append(")");
      return builder.toString();
   }

}
