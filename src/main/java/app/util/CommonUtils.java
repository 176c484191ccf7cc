package app.util;

/**
 * The app's shared helpers, called from Java as static methods and from Kotlin as CommonUtils.x().
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    // ---- views, resources, screen, toasts, logs, context and scheduling

    // ---- settings, data, tasks and analytics
}
