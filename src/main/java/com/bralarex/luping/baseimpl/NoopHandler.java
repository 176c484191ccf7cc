/*
 * Function that takes one argument and returns Unit without using it; the two shared instances
 * differ only in variant.
 */
package com.bralarex.luping.baseimpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Default permission callback that ignores the result.
 */
public final class NoopHandler extends Lambda implements Function1 {
  public final int variant;
  public static final NoopHandler IGNORE_DENIED = new NoopHandler(0);
  public static final NoopHandler IGNORE_GRANTED = new NoopHandler(1);

  @Override
  public Object invoke(Object o) {
    switch (variant) {
      case 0:
      {
        return Unit.INSTANCE;
      }
      case 1:
      {
        return Unit.INSTANCE;
      }
      default:
        // throw null raises a NullPointerException for any variant other than 0 or 1.
        throw null;
    }
  }

  public NoopHandler(int variant) {
    super(1);
    this.variant = variant;
  }
}
