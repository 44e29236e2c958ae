/*
 * Response to a create request: the task id, an integer vendor like GenerateBean.vendor, and an
 * order id under data.
 */
package com.dorneto.ai.artist.data.bean.create;

import com.dorneto.ai.artist.data.bean.BaseBean;

import java.io.Serializable;

public class CreateResultBean extends BaseBean {

    private static final long serialVersionUID = 2289877911688488799L;

    public CreateResult data;

    public static class CreateResult implements Serializable {
        public String task_id;
        public int vendor;  //云服务
        public String order_id;
    }
}
