/*
 * Holds one saved recording as a mutable bean whose public fields can be read or written directly
 * or through the getters and setters. Nothing here checks or computes a value; each setter stores
 * exactly what it is given.
 */
package com.bralarex.luping.data.bo;

import android.graphics.Bitmap;

/**
 * One row of the video_lib table: a saved recording.
 */
public final class DBRecordVideo {
    public long id;
    public String title;
    public long recordTime;
    public long duration;
    /**
     * videoPath starts as the empty string, so a new instance reads "" rather than null until a
     * path is set. title and thumbImage start null.
     */
    public String videoPath = "";
    public long fileSize;
    /**
     * Holds a decoded Bitmap in memory alongside the plain column values; it stays null until a
     * caller sets it.
     */
    public Bitmap thumbImage;
    public int del;
    public int videoWidth;
    public int videoHeight;

    /**
     * Leaves every numeric field at 0, including id, until the caller fills them.
     */
    public DBRecordVideo() {
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final long getRecordTime() {
        return this.recordTime;
    }

    public final void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final String getVideoPath() {
        return this.videoPath;
    }

    public final void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public final long getFileSize() {
        return this.fileSize;
    }

    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final Bitmap getThumbImage() {
        return this.thumbImage;
    }

    public final void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }

    public final int getDel() {
        return this.del;
    }

    public final void setDel(int del) {
        this.del = del;
    }

    public final int getVideoWidth() {
        return this.videoWidth;
    }

    public final void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public final int getVideoHeight() {
        return this.videoHeight;
    }

    public final void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
