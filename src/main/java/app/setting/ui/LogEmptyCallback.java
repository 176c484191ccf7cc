/*
 * A stateless string callback shared through INSTANCE. For any non-null argument it writes an
 * empty debug log entry and ignores the string's content, while null fails the Kotlin parameter
 * check and throws.
 */
package app.setting.ui;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * logs on each call with a non-null string
 *
 */
public final class LogEmptyCallback extends Lambda<Unit> implements Function1<String, Unit> {

    /**
     * A single shared instance is enough because the class holds no state.
     */
    public static final LogEmptyCallback INSTANCE = new LogEmptyCallback();

    public LogEmptyCallback() {
        super(1);
    }

    @Override
    public Unit invoke(String s) {
        if (s != null) {
            CommonUtils.logDebug("");
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(null, "");
        throw null;
    }
}
