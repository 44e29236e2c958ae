/*
 * Describes one row of a user-center list: a type code taken from the constants below, a title, a
 * text value, an optional url and a show_back flag. The class is Serializable, so a row can be
 * passed around whole.
 */
package com.dorneto.ai.artist.data.bean.user;

import java.io.Serializable;

public class UserCenterBean implements Serializable {

    /**
     * Row type codes: each value is distinct, but they are not in declaration order; expire date
     * is 6, works is 4 and remaining points is 5.
     */
    public static final int USER_AVATAR = 0x00;

    public static final int USER_ID = 0x01;

    public static final int USER_NICKNAME = 0x02;

    public static final int USER_GENDER = 0x03;

    public static final int USER_EXPIRE_DATE = 0x06;

    public static final int USER_WORKS = 0x04;

    public static final int USER_REMAIN_POINTS = 0x05;

    public int type;

    public String title;

    public String text;

    public String url;

    public boolean show_back;

    /**
     * This overload sets show_back to true.
     */
    public UserCenterBean(int type, String title, String text, String url) {
        this.type = type;
        this.title = title;
        this.text = text;
        this.url = url;
        this.show_back = true;
    }

    /**
     * This overload always leaves url null, and the caller chooses show_back.
     */
    public UserCenterBean(int type, String title, String text, boolean show_back) {
        this.type = type;
        this.title = title;
        this.text = text;
        this.url = null;
        this.show_back = show_back;
    }

    /**
     * Full form: every field comes from the arguments, so url may still be null if the caller
     * passes null.
     */
    public UserCenterBean(int type, String title, String text, String url, boolean show_back) {
        this.type = type;
        this.title = title;
        this.text = text;
        this.url = url;
        this.show_back = show_back;
    }
}
