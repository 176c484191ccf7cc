/*
 * Shared one-argument callback. It ignores its argument and shows a toast saying the user has
 * expired and should log in again.
 */
package app.library;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReloginToastOnFailure extends Lambda implements Function1 {
  public static final ReloginToastOnFailure INSTANCE = new ReloginToastOnFailure();

  @Override public Object invoke(Object error) {
    CommonUtils.showToast("用户已过期,请重新登录~");
    return Unit.INSTANCE;
  }

  public ReloginToastOnFailure() {
    super(1);
  }
}
