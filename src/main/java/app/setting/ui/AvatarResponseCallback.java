/*
 * Adapts an avatar-list response into a string callback by passing the response's default avatar
 * value to the wrapped callback. A null response fails the Kotlin parameter check, which throws.
 */
package app.setting.ui;

import com.bralarex.luping.data.bo.AvatarListRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * avatar response callback
 *
 */
public final class AvatarResponseCallback extends Lambda<Unit> implements Function1<AvatarListRes, Unit> {

    /**
     * May be null, in which case a valid response is accepted and ignored.
     */
    public final Function1<String, Unit> callback;

    public AvatarResponseCallback(Function1<String, Unit> callback) {
        // Declares arity 1 to the Kotlin Lambda base.
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(AvatarListRes avatarListRes) {
        if (avatarListRes != null) {
            if (callback != null) {
                // Only the default avatar field is forwarded, and the rest of the response is
                // dropped.
                callback.invoke(avatarListRes.getDefault_avatar());
            }
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(null, "");
        throw null;
    }
}
