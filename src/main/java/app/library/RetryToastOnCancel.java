/*
 * Shared no-argument callback. It shows a toast saying the user has expired and asking them to try
 * again.
 */
package app.library;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryToastOnCancel extends Lambda implements Function0 {
  public static final RetryToastOnCancel INSTANCE = new RetryToastOnCancel();

  @Override public Object invoke() {
    CommonUtils.showToast("用户已过期,请重试~");
    return Unit.INSTANCE;
  }

  public RetryToastOnCancel() {
    super(0);
  }
}
