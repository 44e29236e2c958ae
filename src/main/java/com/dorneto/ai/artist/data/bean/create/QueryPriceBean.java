/*
 * Price response whose points field holds points_on_create, beside the inherited status and msg.
 */
package com.dorneto.ai.artist.data.bean.create;

import com.dorneto.ai.artist.data.bean.BaseBean;

public class QueryPriceBean extends BaseBean {

    private static final long serialVersionUID = 6914089403119289212L;

    public PriceInfo points;

    public class PriceInfo {
        public int points_on_create;
    }

}
