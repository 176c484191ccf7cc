package app.vip.obtain.callbacks;

import com.bralarex.luping.data.bo.ActivityRes;

import java.util.Comparator;

import kotlin.text.StringsKt;

/**
 * Entries whose URLs are both blank or both non-blank compare as equal. The stable sort then keeps
 * their relative order.
 */
public final class BannerFirstComparator<T> implements Comparator {
    public static final BannerFirstComparator INSTANCE = new BannerFirstComparator<>();

    // Entries with a non-blank URL sort before entries with a blank one
    @Override
    public int compare(final Object o, final Object o1) {
        final ActivityRes activityRes = (ActivityRes) o;
        final ActivityRes activityRes2 = (ActivityRes) o1;
        if (!StringsKt.isBlank(activityRes.getUrl()) || StringsKt.isBlank(activityRes2.getUrl())) {
            return (!StringsKt.isBlank(activityRes.getUrl()) && StringsKt.isBlank(activityRes2.getUrl())) ? -1 : 0;
        }
        return 1;
    }
}
