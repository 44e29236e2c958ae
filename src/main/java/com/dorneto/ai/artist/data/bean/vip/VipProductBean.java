/*
 * Holds the membership catalogue response: a list of product groups, each with a name and its
 * packages. Each package carries its id, name, integer price, price type, hours, points, status,
 * timestamps and a list of named benefits with urls.
 */
package com.dorneto.ai.artist.data.bean.vip;

import com.dorneto.ai.artist.data.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class VipProductBean extends BaseBean {
    private static final long serialVersionUID = -1728213804774086803L;
    /**
     * Top-level list of product groups, one VipData per group.
     */
    public List<VipData> data;

    public static class VipData implements Serializable {
        public String product_name;
        public List<VipProductData> packages;
    }


    /**
     * Unlike VipData and Benefit, this class is not static, so each package instance is tied to an
     * enclosing VipProductBean.
     */
    public class VipProductData implements Serializable {

        public int id;
        public String name;
        public int price;
        public int price_type;
        public int hours;
        public int points;
        public int status;
        public String create_time;
        public String update_time;
        public List<Benefit> benefits;
    }


    public static class Benefit implements Serializable {


        public String name;

        public String url;

    }
}
