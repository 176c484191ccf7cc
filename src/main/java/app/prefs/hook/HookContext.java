/*
 * Holds a hooked call's arguments, which before hooks may replace.
 */
package app.prefs.hook;

import java.lang.reflect.Method;

public class HookContext {
    public Object[] args;

    public HookContext(Method method, Object[] args) {
        this.args = args;
    }
}
