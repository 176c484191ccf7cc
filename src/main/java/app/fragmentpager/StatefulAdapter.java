package app.fragmentpager;

import android.os.Parcelable;

/**
 * Adapter whose state can be saved and restored.
 */
public interface StatefulAdapter {
    /**
     * @return the saved state
     * @see #restoreState
     */
    Parcelable saveState();

    /**
     * @param savedState state returned by {@link #saveState()}
     * @see #saveState()
     */
    void restoreState(Parcelable savedState);
}
