/*
 * Reads and writes a boolean in SharedPreferences, keyed by the given property's name, and falls
 * back to defaultValue when the key is absent.
 */
package app.prefs;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class BooleanPreference {
    public final SharedPreferences prefs;
    public final boolean defaultValue;

    public BooleanPreference(SharedPreferences prefs, boolean defaultValue) {
        // A null preferences object makes the Kotlin intrinsic throw here, so no instance is built
        // with a null store.
        if (prefs == null) {
            Intrinsics.checkNotNullParameter(prefs, "operator");
        }

        this.prefs = prefs;
        this.defaultValue = defaultValue;
    }

    public Boolean getValue(KProperty<?> property) {
        if (property == null) {
            Intrinsics.checkNotNullParameter(property, "property");
        }
        // The key is the property's simple name, so two properties with the same name share one
        // stored value.
        return prefs.getBoolean(property.getName(), defaultValue);
    }

    public void setValue(KProperty<?> property, boolean value) {
        if (property == null) {
            Intrinsics.checkNotNullParameter(property, "property");
        }
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(property.getName(), value);
        // commit() writes synchronously on the calling thread before setValue returns.
        editor.commit();
    }
}
