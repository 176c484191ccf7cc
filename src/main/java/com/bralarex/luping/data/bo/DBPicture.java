/*
 * Mutable row object with a getter and setter for each column. filePath defaults to empty, and the
 * numeric fields start at zero.
 */
package com.bralarex.luping.data.bo;

/**
 * One row of the pic_lib table: a saved screenshot.
 */
public final class DBPicture {
    public long id;
    public String filePath = "";
    public long createTime;
    /**
     * An int, not a boolean; this class gives its values no meaning.
     */
    public int delete;

    public DBPicture() {
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final int getDelete() {
        return this.delete;
    }

    public final void setDelete(int delete) {
        this.delete = delete;
    }
}
