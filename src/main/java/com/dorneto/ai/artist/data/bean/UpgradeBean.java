/*
 * Response with upgrade information under data: a description, a numeric version code and a
 * version name.
 */
package com.dorneto.ai.artist.data.bean;

import java.io.Serializable;

public class UpgradeBean extends BaseBean {
    public Data data;

    public static class Data implements Serializable {
        public String upgrade_desc;
        public int version_code;
        public String version_name;
    }
}
