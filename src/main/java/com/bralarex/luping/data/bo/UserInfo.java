/*
 * Holds a user's profile as a mutable record. clear blanks the ids and most profile fields, copy
 * overwrites this object from another instance, and isEmpty reports whether a user id is present.
 * getName chooses what to display by falling back through nickname, bound phone and a fixed
 * default.
 */
package com.bralarex.luping.data.bo;

public final class UserInfo extends ResInnerAble {
    public String kxuid = "";
    /**
     * The constructor and clear both set this to an empty string, and isEmpty relies on that. The
     * other string fields, apart from kxuid, start as null.
     */
    public String user_id;
    public String user_nickname;
    public String user_avatar;
    /**
     * These int fields default to 0, and nothing here gives their values a meaning.
     */
    public int verified;
    public int reg_type;
    public int has_password;
    public String user_bind_phone;
    public String user_bind_email;

    public UserInfo() {
        super();
        this.kxuid = "";
        this.user_id = "";
    }

    /**
     * This sets the ids to empty strings, the nickname, avatar and phone to null, and reg_type to
     * 4. The fields verified, has_password and user_bind_email keep their current values.
     */
    public final void clear() {
        this.kxuid = "";
        this.user_id = "";
        this.user_nickname = null;
        this.user_avatar = null;
        this.reg_type = 4;
        this.user_bind_phone = null;
    }

    /**
     * This copies seven fields from info through its getters, while verified and user_bind_email
     * stay as they were. A null info throws NullPointerException.
     */
    public final void copy(UserInfo info) {
        this.kxuid = info.getKxuid();
        this.user_nickname = info.getUser_nickname();
        this.user_avatar = info.getUser_avatar();
        this.reg_type = info.getReg_type();
        this.user_bind_phone = info.getUser_bind_phone();
        this.user_id = info.getUser_id();
        this.has_password = info.getHas_password();
    }

    public final String getKxuid() {
        return this.kxuid;
    }

    public final void setKxuid(String kxuid) {
        this.kxuid = kxuid;
    }

    public final String getUser_id() {
        return this.user_id;
    }

    public final void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    // Nickname first, then bound phone, then a default display name
    public final String getName() {
        // An empty string counts as absent. For example, nickname "" with phone "p" gives "p", and
        // when both are null or empty the fixed default name is returned.
        return this.user_nickname != null && !(this.user_nickname.length() == 0) ? this.user_nickname : (this.user_bind_phone != null && !(this.user_bind_phone.length() == 0) ? this.user_bind_phone : "示例应用");
    }

    public final String getUser_nickname() {
        return this.user_nickname;
    }

    public final void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public final String getUser_avatar() {
        return this.user_avatar;
    }

    public final void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public final int getVerified() {
        return this.verified;
    }

    public final void setVerified(int verified) {
        this.verified = verified;
    }

    public final int getReg_type() {
        return this.reg_type;
    }

    public final void setReg_type(int reg_type) {
        this.reg_type = reg_type;
    }

    public final int getHas_password() {
        return this.has_password;
    }

    public final void setHas_password(int has_password) {
        this.has_password = has_password;
    }

    public final String getUser_bind_phone() {
        return this.user_bind_phone;
    }

    public final void setUser_bind_phone(String user_bind_phone) {
        this.user_bind_phone = user_bind_phone;
    }

    public final String getUser_bind_email() {
        return this.user_bind_email;
    }

    public final void setUser_bind_email(String user_bind_email) {
        this.user_bind_email = user_bind_email;
    }

    /**
     * Only user_id decides emptiness. If a null user_id is stored through setUser_id or copy,
     * length() throws NullPointerException.
     */
    public final boolean isEmpty() {
        return this.user_id.length() == 0;
    }
}
