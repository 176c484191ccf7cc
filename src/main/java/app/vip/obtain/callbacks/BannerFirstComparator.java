/*
 * Compares only url values, never banner values. It returns 0 for every tie, so a stable sort
 * keeps input order among them.
 */
package app.vip.obtain.callbacks;

import com.bralarex.luping.data.bo.ActivityRes;

import java.util.Comparator;

import kotlin.text.StringsKt;

public final class BannerFirstComparator<T> implements Comparator {
    public static final BannerFirstComparator INSTANCE = new BannerFirstComparator<>();

    // Entries with a non-blank URL sort before entries with a blank one
    @Override
    public int compare(final Object lhs, final Object rhs) {
        final ActivityRes left = (ActivityRes) lhs;
        final ActivityRes right = (ActivityRes) rhs;
        // Example: a set left url and a blank right url give -1. A blank left and a set right fall
        // through to return 1. Two set or two blank urls give 0.
        if (!StringsKt.isBlank(left.getUrl()) || StringsKt.isBlank(right.getUrl())) {
            return (!StringsKt.isBlank(left.getUrl()) && StringsKt.isBlank(right.getUrl())) ? -1 : 0;
        }
        return 1;
    }
}
