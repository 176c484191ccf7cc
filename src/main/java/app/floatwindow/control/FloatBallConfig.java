/*
 * Holds the look and placement of the floating ball: its size, icon, background, an edge or corner
 * gravity, an offset and the initial visibility. The constructor first replaces the arguments
 * whose default bit is set in defaultsMask, then null-checks and stores them.
 */
package app.floatwindow.control;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class FloatBallConfig {
   public Drawable icon;
   /**
    * In pixels; the controller passes 40 dp converted by ViewUtils.dip.
    */
   public int size;

   public Gravity gravity;
   public int offset;
   public boolean visible;
   public Drawable backgroundDrawable;

   // bits of defaultsMask select the default values of gravity, offset and visible
   public FloatBallConfig(int size, Drawable icon,
                          Drawable backgroundDrawable, Gravity gravity
           , int offset, boolean visible, int defaultsMask) {
      gravity = (defaultsMask & 8) != 0 ? Gravity.LEFT_TOP : gravity;
      offset = (defaultsMask & 16) != 0 ? 0 : offset;
      // Example: the controller passes 48 (16 | 32), so offset becomes 0 and visible becomes true,
      // while its RIGHT_CENTER gravity stays because bit 8 is clear.
      visible = (defaultsMask & 32) != 0 ? true : visible;
      Intrinsics.checkParameterIsNotNull(icon, "icon");
      Intrinsics.checkParameterIsNotNull(backgroundDrawable, "backgroundDrawable");
      Intrinsics.checkParameterIsNotNull(gravity, "gravity");
      this.icon = icon;
      this.size = size;
      this.gravity = gravity;
      this.offset = offset;
      this.visible = visible;
      this.backgroundDrawable = backgroundDrawable;
   }

    public enum Gravity {
        LEFT_TOP(android.view.Gravity.LEFT | android.view.Gravity.TOP),
        LEFT_CENTER(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL),
        LEFT_BOTTOM(android.view.Gravity.LEFT | android.view.Gravity.BOTTOM),
        RIGHT_TOP(android.view.Gravity.TOP | android.view.Gravity.RIGHT),
        RIGHT_CENTER(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL),
        RIGHT_BOTTOM(android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT);

        /**
         * The combined android.view.Gravity flags for the constant.
         */
        public int gravity;

        Gravity(int gravity) {
            this.gravity = gravity;
        }
    }
}
