/*
 * Shared one-argument callback. It ignores its argument and shows a toast saying the user has
 * expired and should log in again.
 */
package app.library;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReloginToastOnCancel extends Lambda implements Function1 {
  public static final ReloginToastOnCancel INSTANCE = new ReloginToastOnCancel();

  @Override public Object invoke(Object error) {
    CommonUtils.showToast("用户已过期,请重新登录~");
    return Unit.INSTANCE;
  }

  public ReloginToastOnCancel() {
    super(1);
  }
}
