/*
 * Row of a settings list with a type, a title and an optional resource id; the two-argument
 * constructor leaves res_id at 0.
 */
package com.dorneto.ai.artist.data.bean.setting;

import java.io.Serializable;

public class SettingsBean implements Serializable {

    public SettingsBean(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public SettingsBean(int type, String title, int res_id) {
        this.type = type;
        this.title = title;
        this.res_id = res_id;
    }

    public int type;
    public int res_id;
    public String title;

}
