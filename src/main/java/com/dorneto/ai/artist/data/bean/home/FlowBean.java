/*
 * Titled group of cards, used in RecommendBean's flows list.
 */
package com.dorneto.ai.artist.data.bean.home;

import java.io.Serializable;
import java.util.List;

public class FlowBean implements Serializable {
    public String title;
    public List<CardBean> cards;
}
