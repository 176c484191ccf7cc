package app.prefs;

import android.content.SharedPreferences;

import v.p.c.i;
import v.r.g;

/**
 * Int setting stored under the property's name; a missing key reads as defaultValue.
 */
public final class IntPreference {
    public final SharedPreferences prefs;
    public final int defaultValue;

    public IntPreference(SharedPreferences prefs, int defaultValue) {
        if (prefs == null) {
            i.a("operator");
        }

        this.prefs = prefs;
        this.defaultValue = defaultValue;
    }

    public Integer getValue(g property) {
        if (property == null) {
            i.a("property");
        }
        return prefs.getInt(property.getName(), defaultValue);
    }

    public void setValue(g property, int value) {
        if (property == null) {
            i.a("property");
        }
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(property.getName(), value);
        // commit() persists before returning, so the caller waits for the write.
        editor.commit();
    }
}
