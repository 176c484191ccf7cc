/*
 * Supplies a new LinkedHashSet on each call, which keeps tasks in start order and holds each task
 * once; ScrActivity uses it as its lazy initializer.
 */
package com.bralarex.luping.baseimpl;

import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the set that holds the running tasks.
 */
public final class TaskSetFactory extends Lambda implements Function0 {
  public static final TaskSetFactory INSTANCE = new TaskSetFactory();

  @Override
  public Object invoke() {
    return new LinkedHashSet<>();
  }

  public TaskSetFactory() {
    super(0);
  }
}
