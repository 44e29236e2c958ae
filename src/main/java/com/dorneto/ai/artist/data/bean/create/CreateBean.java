/*
 * Options tree returned by the create-options request and passed whole to the options fragment: a
 * list of models, each with themes, artists and prompt strings. Each theme lists ratios and each
 * ratio lists resolutions.
 */
package com.dorneto.ai.artist.data.bean.create;

import com.dorneto.ai.artist.data.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CreateBean extends BaseBean {

    /**
     * Fixed so the serialized form stays compatible; changing it makes earlier serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 937774268030683223L;
    public List<ModelBean> data;

    public static class ModelBean implements Serializable {
        public String name;
        public List<ThemeBean> themes;
        public List<ArtistBean> artists;
        public List<String> prompts;
    }

    public static class RatioBean implements Serializable {
        public String name;
        public List<ResolutionBean> resolutions;
    }

    /**
     * theme_id, theme_name, points and vendor have same-named, same-typed fields in GenerateBean.
     */
    public static class ThemeBean implements Serializable {
        public int theme_id;
        public String theme_name;
        public List<String> theme_prompts;
        public String theme_icon;
        public int points;
        public List<RatioBean> ratios;
        public int vendor;
    }

    /**
     * Every field here has a same-named counterpart in GenerateBean, including width, height and
     * both multiples.
     */
    public static class ResolutionBean implements Serializable {
        public int points;
        public float prefine_multiple;
        public float super_size_multiple;
        public String resolution;
        public int width;
        public int height;
    }

    public static class ArtistBean implements Serializable {
        public String artist_icon;
        public String artist_name;
        public int points;
    }
}
