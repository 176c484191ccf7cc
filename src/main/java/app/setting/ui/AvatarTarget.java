/*
 * A Glide target that puts a loaded bitmap into its ImageView and a blurred copy into the
 * EditAvatarAct preview image. On failure, the base class handles the given drawable and the
 * preview gets a blurred copy of the bundled user_icon.
 */
package app.setting.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bralarex.luping.R;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bralarex.luping.ui.page.setting.EditAvatarAct;

import app.util.CommonUtils;

/**
 * ImageView load image target
 *
 */
public final class AvatarTarget extends BitmapImageViewTarget {

    public final EditAvatarAct activity;

    public AvatarTarget(EditAvatarAct activity, ImageView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    // no bitmap: show the given drawable, the preview gets the default avatar
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // The icon is decoded afresh on every failure, used as the blur source, then recycled.
        Bitmap resource = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.user_icon);
        EditAvatarAct.getPreviewImage(activity)
            .setImageBitmap(CommonUtils.blurBitmap(resource, activity));
        resource.recycle();
    }

    @Override
    // bitmap ready: show it here and in the preview
    public void setResource(Bitmap bitmap) {
        ((ImageView) view).setImageBitmap(bitmap);
        // A null bitmap clears the preview instead of being blurred.
        Bitmap previewBitmap = (bitmap != null ? CommonUtils.blurBitmap(bitmap, activity)
            : null);
        EditAvatarAct.getPreviewImage(activity).setImageBitmap(previewBitmap);
    }
}
