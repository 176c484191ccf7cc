/*
 * BaseFragment subclass with an empty releaseResources, used as the parent of AnkoFragment.
 */
package com.app.recorder.base;

public class SimpleFragment extends BaseFragment {

    @Override
    public void releaseResources(){

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }
}
