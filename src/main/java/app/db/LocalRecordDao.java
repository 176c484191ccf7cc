/*
 * Stores recorded videos and screenshots in two SQLite tables and maps their rows to DBRecordVideo
 * and DBPicture objects. getInstance keeps one DAO per application context. Each method asks the
 * helper for a readable or writable database when it runs. Inserts write the new row id back into
 * the object. Reads return rows in id order and turn the stored PNG bytes back into a thumbnail
 * Bitmap. Batch deletes share one transaction. exportVideo copies a video file into the public
 * Movies folder and has the media scanner index the copy.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.bralarex.luping.data.bo.DBPicture;
import com.bralarex.luping.data.bo.DBRecordVideo;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.contract.RecordDao;
import app.util.FileUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The record DAO on the app's database: videos in video_lib, screenshots in pic_lib. Every value
 * goes to SQLite as a parameter.
 */
public final class LocalRecordDao implements RecordDao {
    private static final String TAG = "LocalRecordDao";
    private static final String VIDEO_TABLE = "video_lib";
    private static final String PICTURE_TABLE = "pic_lib";

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static LocalRecordDao instance;

    public final Context context;
    public final LocalDbHelper helper;

    public LocalRecordDao(Context context, LocalDbHelper helper) {
        this.context = context;
        this.helper = helper;
    }

    /**
     * One DAO per application, on the shared helper.
     */
    public static synchronized LocalRecordDao getInstance(Context ctx) {
        Context appContext = ctx.getApplicationContext();
        // The first call builds on the helper from the companion's getInstance. A later call with
        // a different application context replaces the DAO with one on a new helper for the
        // "hgs-scr" database. The same context returns the cached DAO.
        if (instance == null || instance.context != appContext) {
            LocalDbHelper helper = instance == null
                    ? LocalDbHelper.companion.getInstance(appContext)
                    : new LocalDbHelper(appContext, "hgs-scr");
            instance = new LocalRecordDao(appContext, helper);
        }
        return instance;
    }

    // ---- videos

    @Override
    public long insertVideo(DBRecordVideo video) {
        ContentValues values = new ContentValues();
        values.put("file_title", video.getTitle());
        values.put("record_time", video.getRecordTime());
        values.put("duration", video.getDuration());
        values.put("video_path", video.getVideoPath());
        values.put("file_size", video.getFileSize());
        // The thumbnail is stored as PNG bytes, or null when the video has none.
        values.put("thumbnail", toBytes(video.getThumbImage()));
        values.put("is_delete", video.getDel());
        values.put("video_height", video.getVideoHeight());
        values.put("video_width", video.getVideoWidth());
        // SQLiteDatabase.insert returns -1 on failure, and then the object's id is left as it was.
        long id = helper.getWritableDatabase().insert(VIDEO_TABLE, null, values);
        if (id != -1) {
            video.setId(id);
        }
        return id;
    }

    /**
     * Oldest first, so the last one is the newest.
     */
    @Override
    public List<DBRecordVideo> getAllVideos() {
        List<DBRecordVideo> videos = new ArrayList<>();
        // try-with-resources closes the cursor even if readVideo throws, for example on a missing
        // column.
        try (Cursor cursor = helper.getReadableDatabase().query(VIDEO_TABLE, null, null, null, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                videos.add(readVideo(cursor));
            }
        }
        return videos;
    }

    /**
     * Null when there is no such video.
     */
    @Override
    public DBRecordVideo getVideo(long videoId) {
        try (Cursor cursor = helper.getReadableDatabase().query(VIDEO_TABLE, null, "id = ?",
                new String[]{String.valueOf(videoId)}, null, null, null)) {
            // moveToFirst is false when no row matched, which gives the null.
            return cursor.moveToFirst() ? readVideo(cursor) : null;
        }
    }

    @Override
    public void updateTitle(long videoId, String title) {
        ContentValues values = new ContentValues();
        values.put("file_title", title);
        // An id with no row updates nothing and raises no error.
        helper.getWritableDatabase().update(VIDEO_TABLE, values, "id = ?", new String[]{String.valueOf(videoId)});
    }

    /**
     * The video's file was replaced (cropped or rotated): its path, size, frame size and thumbnail
     * follow.
     */
    @Override
    public void updateVideoFile(long videoId, String path, int width, int height, Bitmap thumbnail) {
        ContentValues values = new ContentValues();
        values.put("video_path", path);
        // The size is read from the new file now. File.length gives 0 when the file does not
        // exist.
        values.put("file_size", new File(path).length());
        values.put("video_width", width);
        values.put("video_height", height);
        // A null thumbnail writes null over the old blob.
        values.put("thumbnail", toBytes(thumbnail));
        helper.getWritableDatabase().update(VIDEO_TABLE, values, "id = ?", new String[]{String.valueOf(videoId)});
    }

    @Override
    public void deleteVideo(long videoId) {
        helper.getWritableDatabase().delete(VIDEO_TABLE, "id = ?", new String[]{String.valueOf(videoId)});
    }

    @Override
    public int deleteVideoIds(List<Long> ids) {
        return deleteIds(VIDEO_TABLE, ids);
    }

    /**
     * Copies the video to the public Movies folder, reporting percent done, then passes the copy's
     * path to onDone. A failed copy is logged and onDone is not called.
     */
    @Override
    public void exportVideo(DBRecordVideo video, Function1<? super Integer, Unit> onProgress, Function1<? super String, Unit> onDone) {
        // With no video, neither callback runs.
        if (video == null) {
            Log.e(TAG, "export: no such video");
            return;
        }
        File source = new File(video.getVideoPath());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "hgs-scr");
        // The copy keeps the source's file name inside a hgs-scr folder under Movies.
        File target = new File(dir, source.getName());
        // FileUtils reports the end through this lambda, passing null on success. Only then is the
        // copy indexed and its path handed on.
        FileUtils.copyFile(source, target, onProgress, error -> {
            if (error == null) {
                // Indexing puts the new file into the media store so gallery apps can find it. The
                // null callback means nothing waits for the scan.
                MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
                onDone.invoke(target.getPath());
            } else {
                Log.e(TAG, "export failed: " + error);
            }
            return Unit.INSTANCE;
        });
    }

    // ---- pictures

    @Override
    public void insertPicture(DBPicture picture) {
        ContentValues values = new ContentValues();
        values.put("file_path", picture.getFilePath());
        values.put("is_delete", picture.getDelete());
        values.put("create_time", picture.getCreateTime());
        long id = helper.getWritableDatabase().insert(PICTURE_TABLE, null, values);
        // Nothing is returned, so a failed insert shows up only as an id left unchanged.
        if (id != -1) {
            picture.setId(id);
        }
    }

    /**
     * Oldest first.
     */
    @Override
    public List<DBPicture> getAllPictures() {
        List<DBPicture> pictures = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(PICTURE_TABLE, null, null, null, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                pictures.add(readPicture(cursor));
            }
        }
        return pictures;
    }

    /**
     * Null when there is no such picture.
     */
    @Override
    public DBPicture getPicture(long pictureId) {
        try (Cursor cursor = helper.getReadableDatabase().query(PICTURE_TABLE, null, "id = ?",
                new String[]{String.valueOf(pictureId)}, null, null, null)) {
            return cursor.moveToFirst() ? readPicture(cursor) : null;
        }
    }

    @Override
    public void deletePicture(long pictureId) {
        helper.getWritableDatabase().delete(PICTURE_TABLE, "id = ?", new String[]{String.valueOf(pictureId)});
    }

    @Override
    public void deletePictures(List<Long> ids) {
        // The count that deleteIds returns is dropped here, unlike in deleteVideoIds.
        deleteIds(PICTURE_TABLE, ids);
    }

    // ---- rows

    private int deleteIds(String table, List<Long> ids) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        // All deletes commit together, or none do if one throws. The count is the number of rows
        // removed: ids [3, 3, 99] with only 3 present give 1 + 0 + 0 = 1, and an empty list gives
        // 0.
        db.beginTransaction();
        try {
            for (Long id : ids) {
                count += db.delete(table, "id = ?", new String[]{String.valueOf(id)});
            }
            // Without this mark, endTransaction rolls every delete back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    private static DBRecordVideo readVideo(Cursor cursor) {
        DBRecordVideo video = new DBRecordVideo();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, rather
        // than reading the wrong index.
        video.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("file_title")));
        video.setRecordTime(cursor.getLong(cursor.getColumnIndexOrThrow("record_time")));
        video.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
        video.setVideoPath(cursor.getString(cursor.getColumnIndexOrThrow("video_path")));
        video.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
        byte[] thumbnail = cursor.getBlob(cursor.getColumnIndexOrThrow("thumbnail"));
        // A null or empty blob leaves the thumbnail unset instead of trying to decode it.
        if (thumbnail != null && thumbnail.length > 0) {
            video.setThumbImage(BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length));
        }
        video.setDel(cursor.getInt(cursor.getColumnIndexOrThrow("is_delete")));
        video.setVideoHeight(cursor.getInt(cursor.getColumnIndexOrThrow("video_height")));
        video.setVideoWidth(cursor.getInt(cursor.getColumnIndexOrThrow("video_width")));
        return video;
    }

    private static DBPicture readPicture(Cursor cursor) {
        DBPicture picture = new DBPicture();
        picture.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        picture.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
        picture.setDelete(cursor.getInt(cursor.getColumnIndexOrThrow("is_delete")));
        picture.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
        return picture;
    }

    private static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
