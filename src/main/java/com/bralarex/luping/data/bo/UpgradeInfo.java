/*
 * Describes an available app version. UpgradeInfo wraps one VersionInfo, which carries the upgrade
 * flags, version and build strings, change-log lines, file size, checksum, creation time, app id
 * and download address. The wrapper's last_version stays null until it is set, while the
 * VersionInfo constructor gives every field a non-null default. Callers therefore need to
 * null-check the wrapper, but not the fields of a freshly built VersionInfo.
 */
package com.bralarex.luping.data.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class UpgradeInfo extends ResInnerAble {
    /**
     * This is null after construction, and getLast_version returns null until setLast_version
     * supplies an instance.
     */
    public UpgradeInfo.VersionInfo last_version;

    public final UpgradeInfo.VersionInfo getLast_version() {
        return this.last_version;
    }

    public final void setLast_version(UpgradeInfo.VersionInfo last_version) {
        this.last_version = last_version;
    }

    public UpgradeInfo() {

    }

    public static final class VersionInfo implements Serializable {
        /**
         * These are Integer flags rather than booleans. Nothing here interprets their values, and
         * the constructor starts all three at 0.
         */
        public Integer force_upgrade;
        public String version;
        public Integer quiet_upgrade;
        public Integer is_default;
        public String build_num;
        public List<String> change_log;
        /**
         * This is a Long wrapper, so it can hold null if set that way. It defaults to 0L.
         */
        public Long file_size;
        public String md5sum;
        public String created_at;
        public String app_id;
        public String download_url;

        public VersionInfo() {
            // Autoboxing 0 yields one Integer object, and sharing it across three fields is
            // harmless because Integer is immutable.
            Integer zero = 0;
            this.force_upgrade = zero;
            this.version = "";
            this.build_num = "";
            // Each instance gets its own empty ArrayList, so two VersionInfo objects never share a
            // default list.
            this.change_log = new ArrayList<>();
            this.quiet_upgrade = zero;
            this.is_default = zero;
            this.file_size = 0L;
            this.md5sum = "";
            this.created_at = "";
            this.app_id = "";
            this.download_url = "";
        }

        public final Integer getForce_upgrade() {
            return this.force_upgrade;
        }

        public final void setForce_upgrade(Integer force_upgrade) {
            this.force_upgrade = force_upgrade;
        }

        public final String getVersion() {
            return this.version;
        }

        public final void setVersion(String version) {
            this.version = version;
        }

        public final String getBuild_num() {
            return this.build_num;
        }

        public final void setBuild_num(String build_num) {
            this.build_num = build_num;
        }

        /**
         * This returns the stored list itself, not a copy, so adding to the result changes this
         * VersionInfo.
         */
        public final List<String> getChange_log() {
            return this.change_log;
        }

        public final void setChange_log(List<String> change_log) {
            this.change_log = change_log;
        }

        public final Integer getQuiet_upgrade() {
            return this.quiet_upgrade;
        }

        public final void setQuiet_upgrade(Integer quiet_upgrade) {
            this.quiet_upgrade = quiet_upgrade;
        }

        /**
         * These two accessors lack the get/set prefix the others use, so code that looks up
         * accessors by name must use is_default and set_default exactly.
         */
        public final Integer is_default() {
            return this.is_default;
        }

        public final void set_default(Integer is_default) {
            this.is_default = is_default;
        }

        public final Long getFile_size() {
            return this.file_size;
        }

        public final void setFile_size(Long file_size) {
            this.file_size = file_size;
        }

        public final String getMd5sum() {
            return this.md5sum;
        }

        public final void setMd5sum(String md5sum) {
            this.md5sum = md5sum;
        }

        public final String getCreated_at() {
            return this.created_at;
        }

        public final void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public final String getApp_id() {
            return this.app_id;
        }

        public final void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public final String getDownload_url() {
            return this.download_url;
        }

        public final void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        @Override
        public String toString() {
            // This prints all eleven fields, though not in declaration order. The change log
            // prints in List form, such as [a, b], and a null field prints as null.
            return "VersionInfo(app_id=" + this.app_id + ", version=" + this.version + ", " + "build_num=" + this.build_num + ", download_url=" + this.download_url + ", change_log=" + this.change_log + ", force_upgrade=" + this.force_upgrade + ',' + " quiet_upgrade=" + this.quiet_upgrade + ", is_default=" + this.is_default + ", file_size=" + this.file_size + ", " + "md5sum=" + this.md5sum + ", created_at=" + this.created_at + ')';
        }
    }
}
