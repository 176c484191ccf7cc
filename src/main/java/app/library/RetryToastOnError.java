/*
 * Shared no-argument callback passed as the second relogin callback by ExportMenuAction. It shows
 * a toast asking the user to retry.
 */
package app.library;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryToastOnError extends Lambda implements Function0 {
  public static final RetryToastOnError INSTANCE = new RetryToastOnError();

  @Override public Object invoke() {
    CommonUtils.showToast("用户已过期,请重试~");
    return Unit.INSTANCE;
  }

  public RetryToastOnError() {
    super(0);
  }
}
