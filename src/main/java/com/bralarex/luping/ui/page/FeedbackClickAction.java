/*
 * Runs a FeedbackAct button click as a Kotlin one-argument function, casting owner to FeedbackAct
 * on each call and branching on kind. The send branch works asynchronously, so invoke returns Unit
 * before the submission finishes.
 */
package com.bralarex.luping.ui.page;

import android.view.View;

import app.account.ui.FeedbackSubmitCoroutine;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * FeedbackAct's two buttons: 0 closes the form, 1 sends it (content, contact and the packed
 * logs) through FeedbackSubmitCoroutine.
 */
public final class FeedbackClickAction extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;

    public FeedbackClickAction(int kind, Object owner) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object obj) {
        View it = (View) obj;
        // A null view fails the Kotlin non-null check, which throws before any kind is handled.
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        // A non-FeedbackAct owner throws ClassCastException here, on the first click of either
        // kind.
        FeedbackAct act = (FeedbackAct) owner;
        switch (kind) {
            case 0:
                act.finish();
                return Unit.INSTANCE;
            case 1: {
                // Both inputs are trimmed, so content of only spaces counts as empty. contact is
                // never checked and may be sent empty.
                String content = act.contentInput.getText().toString().trim();
                String contact = act.contactInput.getText().toString().trim();
                if (content.length() == 0) {
                    CommonUtils.showToast("请输入你的问题描述或者建议");
                    return Unit.INSTANCE;
                }
                // The log directory path is read at click time and handed to the coroutine
                // together with both texts.
                final FeedbackSubmitCoroutine coroutine = new FeedbackSubmitCoroutine(act,
                        CommonUtils.getFileStore().getLogDir().getPath(), content, contact);
                // Each send creates its own MainScope, which this class does not keep. With
                // DEFAULT start the coroutine is scheduled at once, and the lambda only passes the
                // continuation on to coroutine.run.
                BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new Function2<CoroutineScope, kotlin.coroutines.Continuation<? super Unit>, Object>() {
                            @Override
                            public Object invoke(CoroutineScope scope, kotlin.coroutines.Continuation<? super Unit> continuation) {
                                return coroutine.run(continuation);
                            }
                        });
                return Unit.INSTANCE;
            }
            // Kinds other than 0 and 1 throw a NullPointerException.
            default:
                throw null;
        }
    }
}
