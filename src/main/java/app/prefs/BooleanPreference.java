package app.prefs;

import android.content.SharedPreferences;

import v.p.c.i;
import v.r.g;

/**
 * Boolean setting stored under the property's name; a missing key reads as defaultValue.
 */
public final class BooleanPreference {
    public final SharedPreferences prefs;
    public final boolean defaultValue;

    public BooleanPreference(SharedPreferences prefs, boolean defaultValue) {
        if (prefs == null) {
            i.a("operator");
        }

        this.prefs = prefs;
        this.defaultValue = defaultValue;
    }

    public Boolean getValue(g property) {
        if (property == null) {
            i.a("property");
        }
        return prefs.getBoolean(property.getName(), defaultValue);
    }

    public void setValue(g property, boolean value) {
        if (property == null) {
            i.a("property");
        }
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(property.getName(), value);
        // commit() writes synchronously, so a following getValue sees the new value.
        editor.commit();
    }
}
