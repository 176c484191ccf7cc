package app.media;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * Makes saved files visible to the gallery through the media store.
 */
public final class MediaStoreUtils {

    /**
     * Adds a JPEG written at path, taken at dateTaken (ms). A failure is logged, not thrown.
     */
    public static void insertImage(Context context, String path, long dateTaken) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.DATA, path);
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.w("MediaStoreUtils", "insert image failed: " + e);
        }
    }
}
