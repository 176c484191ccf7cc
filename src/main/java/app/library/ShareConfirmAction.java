/*
 * Handles the boolean answer of a VIP prompt about sharing. A true answer tracks a VIP-open event
 * with the share label and opens the payment page; false does nothing.
 */
package app.library;

import app.ui.nav.PageNavigator;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShareConfirmAction extends Lambda implements Function1 {
  public final ShareOwner owner;

  @Override public Object invoke(Object confirmed) {
    if ((Boolean) confirmed) {
      CommonUtils.getTracker().trackOpenVip("分享");
      new PageNavigator().openPay();
    }
    return Unit.INSTANCE;
  }

  public ShareConfirmAction(ShareOwner shareOwner) {
    super(1);
    owner = shareOwner;
  }
}
