package app.files;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Progress callback for FileUtils.copyFile that ignores the percent it gets and always returns
 * Unit.INSTANCE; stateless, so one INSTANCE serves all.
 */
public final class IgnoreProgress implements Function1 {
    public static final IgnoreProgress INSTANCE = new IgnoreProgress();

    @Override
    public final Object invoke(Object value) {
        return Unit.INSTANCE;
    }

    private IgnoreProgress() {
    }
}
