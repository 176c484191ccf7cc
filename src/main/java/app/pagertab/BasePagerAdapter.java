/*
 * Base for pager adapters: observers register and unregister on one shared DataSetObservable,
 * subclasses must supply the page count, and the other hooks do nothing or return null unless a
 * subclass overrides them.
 */
package app.pagertab;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.ViewGroup;

public abstract class BasePagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    public void startUpdate(ViewGroup container) {
        // startUpdate only forwards to dispatchUpdate, whose body here is empty.
        dispatchUpdate();
    }

    @Deprecated
    public void dispatchUpdate() {
    }

    public void setViewPagerObserver(DataSetObserver viewPagerObserver) {
        synchronized (this) {
        }
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public abstract int getCount();

    /**
     * A null result means the adapter has no state to save.
     */
    public Parcelable saveState() {
        return null;
    }

    public void notifyChanged() {
    }

    public CharSequence getPageTitle() {
        return null;
    }
}
