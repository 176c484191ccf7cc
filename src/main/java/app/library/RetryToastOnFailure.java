/*
 * Shared no-argument callback. It shows a toast saying the user has expired and asking them to try
 * again.
 */
package app.library;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryToastOnFailure extends Lambda implements Function0 {
  public static final RetryToastOnFailure INSTANCE = new RetryToastOnFailure();

  @Override public Object invoke() {
    CommonUtils.showToast("用户已过期,请重试~");
    return Unit.INSTANCE;
  }

  public RetryToastOnFailure() {
    super(0);
  }
}
