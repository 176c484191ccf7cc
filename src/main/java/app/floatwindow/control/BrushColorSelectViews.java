package app.floatwindow.control;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Groups the two selection-ring views of one color entry. Equality and hash both use the color and
 * both views.
 */
public final class BrushColorSelectViews {
   public final int color;
   public final View view1;
   public final View view2;

   public BrushColorSelectViews(int color, View view1, View view2) {
      Intrinsics.checkParameterIsNotNull(view1, "view1");
      Intrinsics.checkParameterIsNotNull(view2, "view2");
      this.color = color;
      this.view1 = view1;
      this.view2 = view2;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof BrushColorSelectViews) {
         BrushColorSelectViews views = (BrushColorSelectViews)other;
         return this.color == views.color && Intrinsics.areEqual(this.view1, views.view1) && Intrinsics.areEqual(this.view2, views.view2);
      } else {
         return false;
      }
   }

   /**
    * Computes (color * 31 + hash(view1)) * 31 + hash(view2), with 0 for a null view, so it stays
    * consistent with equals.
    */
   public int hashCode() {
      int result = this.color * 31;
      int zero = 0;
      int view1Hash;
      if (view1 != null) {
         view1Hash = view1.hashCode();
      } else {
         view1Hash = 0;
      }

      View second = this.view2;
      view1Hash = (result + view1Hash) * 31;
      result = zero;
      if (second != null) {
         result = second.hashCode();
      }

      return view1Hash + result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("BrushColorSelectViews(color=");
      builder.append(this.color);
      builder.append(", view1=");
      builder.append(view1);
      builder.append(", view2=");
      builder.append(view2);
      builder.append(")");
      return builder.toString();
   }

}
