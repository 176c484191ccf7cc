package app.prefs;

import android.content.SharedPreferences;

import v.p.c.i;
import v.r.g;

/**
 * String setting stored under the property's name; the default must be non-null.
 */
public final class StringPreference {
    public final SharedPreferences prefs;
    public final String defaultValue;

    public StringPreference(SharedPreferences prefs, String defaultValue) {
        if (prefs == null) {
            i.a("operator");
        }
        if (defaultValue == null) {
            i.a("defVal");
        }

        this.prefs = prefs;
        this.defaultValue = defaultValue;
    }

    public String getValue(g property) {
        if (property == null) {
            i.a("property");
        }
        String stored = prefs.getString(property.getName(), defaultValue);
        // A null from the store becomes an empty string, so callers never receive null.
        return stored != null ? stored : "";
    }

    public void setValue(g property, String value) {
        if (property == null) {
            i.a("property");
        }
        if (value == null) {
            i.a("value");
        }
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(property.getName(), value);
        // Synchronous write, as in the other preference types.
        editor.commit();
    }
}
