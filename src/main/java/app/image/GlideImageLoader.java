package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;

import app.contract.ImageLoader;
import app.image.target.WeakImageTarget;
import java.lang.ref.WeakReference;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Loads images into views with Glide, tied to the lifecycle of the host (a fragment, an activity,
 * a view or a context).
 */
public final class GlideImageLoader implements ImageLoader {
    private static final GlideImageLoader instance = new GlideImageLoader();

    public static GlideImageLoader getInstance() {
        return instance;
    }

    private GlideImageLoader() {
    }

    /**
     * A placeholder id of 0 shows nothing while loading; a null failedImgId shows nothing on error.
     */
    @Override
    public <T> void loadImage(T host, ImageView view, String imgUrl, int pholderImgId, Integer failedImgId) {
        RequestBuilder<?> request = with(host, view).load(imgUrl);
        if (pholderImgId != 0) {
            request = request.placeholder(pholderImgId);
        }
        if (failedImgId != null) {
            request = request.error(failedImgId.intValue());
        }
        request.into(view);
    }

    /**
     * Loads a bitmap, sized, transformed and cropped to a circle as asked, shows it in the view and
     * passes it to onReady.
     */
    @Override
    public <T> void loadImageWithCallback(T host, ImageView view, String imgUrl, Integer width, Integer height,
                                          Transformation<Bitmap> transform, Boolean isCircleCrop,
                                          Function3<? super T, ? super ImageView, ? super Bitmap, Unit> onReady) {
        RequestBuilder<Bitmap> request = with(host, view).asBitmap().load(imgUrl);
        if (width != null && height != null) {
            request = request.override(width, height);
        }
        if (transform != null) {
            request = request.transform(transform);
        }
        if (Boolean.TRUE.equals(isCircleCrop)) {
            request = request.circleCrop();
        }
        // Shows the bitmap and calls onReady only while the host page is alive.
        request.into(new WeakImageTarget<>(new WeakReference<>(host), new WeakReference<>(view), onReady));
    }

    private static RequestManager with(Object host, ImageView view) {
        if (host instanceof Fragment) {
            return Glide.with((Fragment) host);
        }
        if (host instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) host);
        }
        if (host instanceof Activity) {
            return Glide.with((Activity) host);
        }
        if (host instanceof View) {
            return Glide.with((View) host);
        }
        if (host instanceof Context) {
            return Glide.with((Context) host);
        }
        return Glide.with(view);
    }
}
