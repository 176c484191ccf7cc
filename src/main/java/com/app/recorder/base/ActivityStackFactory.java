/*
 * A no-argument function object whose every call returns a new ActivityStack. LupingApplication
 * hands its shared INSTANCE to a lazy initializer.
 */
package com.app.recorder.base;

import app.ui.nav.ActivityStack;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityStackFactory extends Lambda implements Function0 {
    public static final ActivityStackFactory INSTANCE = new ActivityStackFactory();

    @Override
    public Object invoke() {
        return new ActivityStack();
    }

    public ActivityStackFactory() {
        super(0);
    }
}
