package app.setting.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bralarex.luping.R;
import com.bralarex.luping.ui.page.setting.EditAvatarAct;

import app.util.CommonUtils;

/**
 * ImageView load image target
 *
 */
public final class AvatarTarget extends c.e.a.r.h.b {

    public final EditAvatarAct activity;

    public AvatarTarget(EditAvatarAct activity, ImageView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    // no bitmap: show the given drawable, the preview gets the default avatar
    public void a(Drawable drawable) {
        b((Bitmap) null);
        ((ImageView) b).setImageDrawable(drawable);
        Bitmap resource = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.user_icon);
        EditAvatarAct.getPreviewImage(activity)
            .setImageBitmap(CommonUtils.blurBitmap(resource, activity, 0.0F, 2));
        resource.recycle();
    }

    @Override
    // bitmap ready: show it here and in the preview
    public void a(Bitmap bitmap) {
        ((ImageView) b).setImageBitmap(bitmap);
        Bitmap previewBitmap = (bitmap != null ? CommonUtils.blurBitmap(bitmap, activity, 0.0F, 2)
            : null);
        EditAvatarAct.getPreviewImage(activity).setImageBitmap(previewBitmap);
    }
}
