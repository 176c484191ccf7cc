/*
 * Loads an image URL into an ImageView for a generic host. The callback variant also takes an
 * optional size, a Glide Transformation and a circle-crop flag, then hands host, view and Bitmap
 * to onReady.
 */
package app.contract;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * In loadImage the placeholder id is a primitive int, while the failure id is a nullable Integer.
 */
public interface ImageLoader {
    <T> void loadImage(T host, ImageView view, String imgUrl, int pholderImgId, Integer failedImgId);

    <T> void loadImageWithCallback(T host,
                                   ImageView view,
                                   String imgUrl,
                                   Integer width,
                                   Integer height,
                                   Transformation<Bitmap> transform,
                                   Boolean isCircleCrop,
                                   Function3<? super T, ? super ImageView, ? super Bitmap, Unit> onReady
    );
}
