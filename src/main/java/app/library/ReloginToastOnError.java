/*
 * Shared one-argument callback passed to relogin by ExportMenuAction. It ignores its argument and
 * shows a toast asking the user to log in again.
 */
package app.library;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReloginToastOnError extends Lambda implements Function1 {
  public static final ReloginToastOnError INSTANCE = new ReloginToastOnError();

  @Override public Object invoke(Object error) {
    CommonUtils.showToast("用户已过期,请重新登录~");
    return Unit.INSTANCE;
  }

  public ReloginToastOnError() {
    super(1);
  }
}
