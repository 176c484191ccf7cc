package app.vip.obtain.callbacks;

import com.bralarex.luping.data.bo.ActivityRes;

import java.util.Comparator;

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
        if (!v.t.h.b(activityRes.getUrl()) || v.t.h.b(activityRes2.getUrl())) {
            return (!v.t.h.b(activityRes.getUrl()) && v.t.h.b(activityRes2.getUrl())) ? -1 : 0;
        }
        return 1;
    }
}
