/*
 * Zero-argument Kotlin lambda whose each invoke returns a fresh empty Intent. BasePayAct passes
 * its single INSTANCE to LazyKt.lazy.
 */
package com.bralarex.luping.ui.page.pay;

import android.content.Intent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IntentFactory extends Lambda implements Function0 {
    public static final IntentFactory INSTANCE = new IntentFactory();

    @Override
    public Object invoke() {
        return new Intent();
    }

    public IntentFactory() {
        super(0);
    }
}
