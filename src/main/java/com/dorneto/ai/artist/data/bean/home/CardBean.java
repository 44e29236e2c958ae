/*
 * Home card entry: id, category, description, author, URL, two flags, and an embedded GenerateBean
 * holding generation parameters.
 */
package com.dorneto.ai.artist.data.bean.home;

import com.dorneto.ai.artist.data.bean.generate.GenerateBean;

import java.io.Serializable;

public class CardBean implements Serializable {
    public String category;     //分类type
    public boolean art;
    public String id;
    public String desc;
    public String author;
    public String url;
    public boolean mine;
    public GenerateBean generate;
}
