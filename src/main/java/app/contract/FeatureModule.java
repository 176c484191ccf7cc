package app.contract;

import android.content.Context;

import androidx.fragment.app.Fragment;

import kotlin.Pair;

/**
 * A feature that describes itself, attaches to a Context and shows a Fragment in the container
 * view given by id.
 */
public interface FeatureModule {

    String getName();
    String getDescription();
    String getVersion();
    boolean isEnabled();
    boolean isReady();
    long getSize();
    long getTimestamp();
    Pair<String, String> getNameValue();
    void attach(Context context);
    void showFragment(Context context, Fragment fragment, int containerId);
}
