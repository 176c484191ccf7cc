/*
 * Glide target that holds its host and ImageView only through weak references, so a pending load
 * does not keep them alive. When the bitmap arrives, it is shown only if the view still exists and
 * a host that is an Activity is neither destroyed nor finishing. A host that is not an Activity
 * never blocks display.
 */
package app.image.target;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class WeakImageTarget<T> extends SimpleTarget {

    public WeakReference<T> hostRef;
    public WeakReference<ImageView> viewRef;
    public Function3<? super T, ? super ImageView, ? super Bitmap, Unit> callback;

    public WeakImageTarget(WeakReference<T> hostReference,
                           WeakReference<ImageView> viewReference,
                           Function3<? super T, ? super ImageView, ? super Bitmap, Unit> callback) {
        this.hostRef = hostReference;
        this.viewRef = viewReference;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Object result, Transition transition) {
        // The result is cast without a check, so a resource that is not a Bitmap throws
        // ClassCastException.
        Bitmap resource = (Bitmap) result;
        boolean showImage = true;
        ImageView view = viewRef.get();
        T host = hostRef.get();
        Activity activity = host instanceof Activity ? (Activity) host : null;
        //找到绑定的view以及对应的activity 是否还存在 如果不存在直接过滤
        if (activity != null && (activity.isDestroyed() || activity.isFinishing())) showImage = false;
        if (view != null && showImage) {
            view.setImageBitmap(resource);
            // The callback runs only after the bitmap is set, and only while the host is still
            // reachable.
            if (host != null && callback != null) callback.invoke(host, view, resource);
        }
        // The callback is cleared after the first delivery, even when the image was skipped, so a
        // later resource never invokes it.
        callback = null;
    }
}
