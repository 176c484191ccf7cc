/*
 * Stores recorded videos and pictures. It covers inserts, lookups by id, full listings and
 * deletes, plus edits of a video's title and file details. insertVideo returns a long, while
 * exportVideo reports through a progress callback and a done callback rather than a return value.
 */
package app.contract;

import android.graphics.Bitmap;

import com.bralarex.luping.data.bo.DBPicture;
import com.bralarex.luping.data.bo.DBRecordVideo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface RecordDao {
    void deleteVideo(long videoId);

    void deletePicture(long pictureId);

    /**
     * Unlike deleteVideoIds, it reports no count of removed rows.
     */
    void deletePictures(List<Long> ids);

    List<DBRecordVideo> getAllVideos();

    void insertPicture(DBPicture picture);

    /**
     * Returns the number of rows removed.
     */
    int deleteVideoIds(List<Long> ids);

    void updateVideoFile(long videoId, String path, int width, int height, Bitmap thumbnail);

    List<DBPicture> getAllPictures();

    void exportVideo(DBRecordVideo video, Function1<? super Integer, Unit> onProgress, Function1<? super String, Unit> onDone);

    DBPicture getPicture(long pictureId);

    long insertVideo(DBRecordVideo video);

    void updateTitle(long videoId, String title);

    DBRecordVideo getVideo(long videoId);
}
