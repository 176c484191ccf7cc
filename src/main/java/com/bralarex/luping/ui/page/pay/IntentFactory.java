package com.bralarex.luping.ui.page.pay;

import android.content.Intent;

import v.p.b.Function0;
import v.p.c.Lambda;

/**
 * Supplies the Lazy resultIntent. Lazy keeps the first empty Intent it returns.
 */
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
