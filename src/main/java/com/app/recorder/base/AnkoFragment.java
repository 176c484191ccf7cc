/*
 * Base fragment that builds its view in code with Anko instead of inflating XML. onCreateView
 * wraps the activity in an AnkoContext and lets LayoutBuilder add a frame layout filled by
 * MeLayout. It then returns the view the context now holds.
 */
package com.app.recorder.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.account.ui.MeLayout;
import app.account.ui.UserCenterFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;

public abstract class AnkoFragment extends SimpleFragment {
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FragmentActivity activity = requireActivity();
        // The false argument keeps Anko from setting the view as the activity's content; the
        // fragment returns it instead.
        AnkoContext ankoContext = new AnkoContextImpl<>(activity, this, false);
        new LayoutBuilder().invoke(ankoContext);
        return ankoContext.getView();
    }

    // Builds a full-size frame layout and fills it with the user center layout.
    final class LayoutBuilder extends Lambda implements Function1 {

        @Override
        public Object invoke(Object param) {
            AnkoContext receiver = (AnkoContext) param;
            Function1<Context, _FrameLayout> frameFactory = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getFRAME_LAYOUT();
            // The frame takes its context from the receiver itself when the receiver is a
            // ViewGroup, and from the AnkoContext otherwise.
            View frame = receiver instanceof ViewGroup ? (View) frameFactory.invoke(((ViewGroup) receiver).getContext())
                    : (View) frameFactory.invoke(receiver.getCtx());
            // The outer instance is cast to UserCenterFragment, so a subclass of any other type
            // throws ClassCastException here.
            new MeLayout((UserCenterFragment) AnkoFragment.this).invoke((_FrameLayout) frame);
            if (receiver instanceof ViewGroup) {
                ((ViewGroup) receiver).addView(frame);
            } else {
                receiver.addView(frame, null);
            }
            // Both dimensions match the parent, so the user center layout fills the whole fragment
            // area.
            frame.setLayoutParams(new android.view.ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
            return Unit.INSTANCE;
        }

        LayoutBuilder() {
            super(1);
        }
    }
}
