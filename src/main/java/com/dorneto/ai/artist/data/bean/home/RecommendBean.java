/*
 * Home recommendation response under data: a title, a list of banner cards and a list of titled
 * card groups.
 */
package com.dorneto.ai.artist.data.bean.home;

import com.dorneto.ai.artist.data.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class RecommendBean extends BaseBean {

    private static final long serialVersionUID = 2033425519640008288L;

    public Data data;

    public static class Data implements Serializable {
        public String title;
        public List<CardBean> banners;
        public List<FlowBean> flows;
    }
}
