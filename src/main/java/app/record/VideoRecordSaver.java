/*
 * Builds a video database row from a file path and frame metadata, inserts it through the record
 * DAO and returns the id of the last stored video. Duration and size come from the metadata, and
 * thumbnail, time, file size and title come from the metadata or the file itself. Any exception
 * while building or inserting is only printed, so the caller then sees -1. Null arguments are
 * rejected with an exception before anything is written.
 */
package app.record;

import android.graphics.Bitmap;

import app.ui.layout.VideoFrameInfo;

import com.bralarex.luping.data.bo.DBRecordVideo;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.List;

import app.util.CommonUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VideoRecordSaver {

    /**
     * @return 插入数据库后的 id，失败为 -1
     */
    public final long saveRecord(String filePath, VideoFrameInfo metaInfo) {
        if (filePath == null) {
            Intrinsics.checkNotNullParameter(null, "filePath");
            throw null;
        } else if (metaInfo == null) {
            Intrinsics.checkNotNullParameter(null, "metaInfo");
            throw null;
        }

        long lastInsertId = -1;
        try {
            // Insert DB
            DBRecordVideo video = new DBRecordVideo();
            video.setVideoPath(filePath);
            video.setDuration(metaInfo.duration);
            video.setVideoHeight(metaInfo.height);
            video.setVideoWidth(metaInfo.width);

            Bitmap thumbBitmap = metaInfo.thumbnail;
            // A zero width is skipped so the aspect ratio below never divides by zero.
            if (thumbBitmap != null && thumbBitmap.getWidth() != 0) {
                float scale = (float) thumbBitmap.getHeight() / thumbBitmap.getWidth();
                // The thumbnail is rescaled to 400 px wide, keeping its aspect ratio: a 1080×1920
                // frame gives a scale of about 1.778, so 400×711 after the int cast.
                video.setThumbImage(Bitmap.createScaledBitmap(thumbBitmap, 400, (int) (400 * scale), true));
            }

            video.setRecordTime(System.currentTimeMillis());
            // The size is read from disk at save time, so the file should be complete by now;
            // File.length gives 0 for a missing file.
            video.setFileSize(new File(filePath).length());
            String name = new File(filePath).getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "File(filePath).name");
            video.setTitle(name);
            video.setDel(0);

            CommonUtils.getRecordDao().insertVideo(video);
            final List<DBRecordVideo> records = CommonUtils.getRecordDao().getAllVideos();
            // The id comes from the record CollectionsKt.lastOrNull picks out of a fresh query of all videos, not
            // from the insert call. A null pick leaves -1.
            final DBRecordVideo lastRecord = CollectionsKt.lastOrNull(records);
            lastInsertId = (lastRecord != null) ? lastRecord.getId() : -1;
            // -1 here means the fresh query returned no rows at all.
            if (lastInsertId == -1) {
                Log.e("biz_record_service", "insert db failed");
            } else {
                Log.i("biz_record_service", "insert success:"
                        + "duration:" + video.getDuration() / 1000  + "s"
                        + ",resolution:" + video.getVideoWidth() + "*" + video.getVideoHeight());
            }
        } catch (Exception e) {
            // Failures are only printed; the result stays -1 unless the id had already been read.
            e.printStackTrace();
        }

        return lastInsertId;
    }
}
