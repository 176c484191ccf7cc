/*
 * Immutable pairing of a display label with a minimum and a maximum integer bound.
 */
package com.app.recorder.data.record;

public class RangeOption {
    public final String label;
    public final int    min;
    public final int    max;

    public RangeOption(String label, int min, int max) {
        this.label = label;
        this.min   = min;
        this.max   = max;
    }
}
