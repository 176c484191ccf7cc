/*
 * Positions the floating ball by writing x and y into the ball's own windowParams and passing them
 * to WindowManager.updateViewLayout. FloatWindowController.attachBall posts it 500 ms after adding
 * the ball, so the update runs on a view already in the window. Screen size is read from the
 * ball's context each time it runs.
 */
package app.floatwindow.control;

import android.content.res.Resources;
import android.view.WindowManager;

import com.bralarex.luping.ui.view.floatwindow.BallView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Moves the ball to the right edge of the screen, vertically centered
public final class BallLayoutAction extends Lambda implements Function0 {
   public final BallView ballView;
   public final WindowManager windowManager;

   public BallLayoutAction(BallView ballView, WindowManager windowManager) {
      super(0);
      this.ballView = ballView;
      this.windowManager = windowManager;
   }

   public Object invoke() {
      Resources resources = this.ballView.getCtx().getResources();
      Intrinsics.checkExpressionValueIsNotNull(resources, "ctx.resources");
      int screenWidth = resources.getDisplayMetrics().widthPixels;
      Resources heightResources = this.ballView.getCtx().getResources();
      Intrinsics.checkExpressionValueIsNotNull(heightResources, "ctx.resources");
      int screenHeight = heightResources.getDisplayMetrics().heightPixels;
      BallView ball = this.ballView;
      WindowManager.LayoutParams params = ball.windowParams;
      // Example: width 1080, height 2340 and size 120 give x = 960 and y = 1170 - 60 = 1110.
      params.x = screenWidth - ball.size;
      params.y = screenHeight / 2 - ball.size / 2;
      this.windowManager.updateViewLayout(ball, params);
      return Unit.INSTANCE;
   }
}
