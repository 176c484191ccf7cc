/*
 * Handles the answer from the VIP prompt that ExportMenuAction shows. A true answer tracks a
 * VIP-open event with the export label and opens the payment page; false leaves things unchanged.
 */
package app.library;

import app.ui.nav.PageNavigator;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExportVipConfirm extends Lambda implements Function1 {
  public final ExportMenuAction owner;

  @Override public Object invoke(Object confirmed) {
    if ((Boolean) confirmed) {
      CommonUtils.getTracker().trackOpenVip("导出");
      new PageNavigator().openPay();
    }
    return Unit.INSTANCE;
  }

  public ExportVipConfirm(ExportMenuAction menu) {
    super(1);
    owner = menu;
  }
}
