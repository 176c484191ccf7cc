/*
 * Reads and writes an int in SharedPreferences under the property's name, using defaultValue when
 * nothing is stored.
 */
package app.prefs;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class IntPreference {
    public final SharedPreferences prefs;
    public final int defaultValue;

    public IntPreference(SharedPreferences prefs, int defaultValue) {
        // A null preferences object is rejected here by the Kotlin intrinsic, which throws.
        if (prefs == null) {
            Intrinsics.checkNotNullParameter(prefs, "operator");
        }

        this.prefs = prefs;
        this.defaultValue = defaultValue;
    }

    public Integer getValue(KProperty<?> property) {
        if (property == null) {
            Intrinsics.checkNotNullParameter(property, "property");
        }
        // For a property named "count" with no stored entry and defaultValue 3, this returns 3,
        // boxed as an Integer.
        return prefs.getInt(property.getName(), defaultValue);
    }

    public void setValue(KProperty<?> property, int value) {
        if (property == null) {
            Intrinsics.checkNotNullParameter(property, "property");
        }
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(property.getName(), value);
        // Synchronous commit, so the value is on disk when this returns.
        editor.commit();
    }
}
