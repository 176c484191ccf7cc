/*
 * Copies the user id shown on the account page to the clipboard when its copy icon is tapped, then
 * shows a toast. The icon view only serves as a route to the application context. The id is read
 * from the MeLayout's fragment at tap time, so it is whatever userId holds at that moment.
 */
package app.account.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CopyClickListener extends Lambda implements Function1 {
    public final ImageView iconView;
    public final MeLayout layout;

    @Override
    public final Object invoke(Object obj) {
        View it = (View) obj;
        if (it != null) {
            // The clipboard service is looked up through the application reached from the icon
            // view, not through the fragment.
            Object systemService = CommonUtils.requireApplication(this.iconView).getSystemService(Context.CLIPBOARD_SERVICE);
            // If the service is absent or of another type, it is set to null. The copy below is
            // then skipped, and the toast still shows.
            if (!(systemService instanceof ClipboardManager)) {
                systemService = null;
            }
            ClipboardManager clipboardManager = (ClipboardManager) systemService;
            // Plain text with a null label. userId is read now, at tap time, not when the listener
            // was built.
            ClipData clipData = ClipData.newPlainText(null, this.layout.fragment.userId);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
            }
            CommonUtils.showToast("已复制到剪贴板");
            return Unit.INSTANCE;
        }
        // A null view throws here, before the clipboard is touched.
        Intrinsics.checkNotNullParameter(null, "it");
        throw null;
    }

    public CopyClickListener(ImageView iconView, MeLayout meLayout) {
        // Arity 1 for the Kotlin Lambda base, matching the single view argument of invoke.
        super(1);
        this.iconView = iconView;
        this.layout = meLayout;
    }
}
