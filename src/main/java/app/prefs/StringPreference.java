/*
 * Reads and writes a string in SharedPreferences under the property's name. Both the store and the
 * default must be non-null, and reads never return null.
 */
package app.prefs;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class StringPreference {
    public final SharedPreferences prefs;
    public final String defaultValue;

    public StringPreference(SharedPreferences prefs, String defaultValue) {
        if (prefs == null) {
            Intrinsics.checkNotNullParameter(prefs, "operator");
        }
        // Unlike the boolean and int versions, this class also refuses a null default.
        if (defaultValue == null) {
            Intrinsics.checkNotNullParameter(defaultValue, "defVal");
        }

        this.prefs = prefs;
        this.defaultValue = defaultValue;
    }

    public String getValue(KProperty<?> property) {
        if (property == null) {
            Intrinsics.checkNotNullParameter(property, "property");
        }
        String stored = prefs.getString(property.getName(), defaultValue);
        // Any null from getString becomes "", so callers can treat the result as non-null.
        return stored != null ? stored : "";
    }

    public void setValue(KProperty<?> property, String value) {
        if (property == null) {
            Intrinsics.checkNotNullParameter(property, "property");
        }
        // A null value is refused rather than stored, so setValue cannot be used to clear the key.
        if (value == null) {
            Intrinsics.checkNotNullParameter(value, "value");
        }
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(property.getName(), value);
        // The write is committed synchronously on the calling thread.
        editor.commit();
    }
}
