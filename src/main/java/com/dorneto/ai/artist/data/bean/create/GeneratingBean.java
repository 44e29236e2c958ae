/*
 * Response listing generation entries, each with expected seconds, a status, image URLs and an
 * optional failure code and message.
 */
package com.dorneto.ai.artist.data.bean.create;

import com.dorneto.ai.artist.data.bean.BaseBean;

import java.util.List;

public class GeneratingBean extends BaseBean {

    private static final long serialVersionUID = -8292004964856984032L;

    public List<GeneratingDataBean> data;

    /**
     * A non-static inner class, so every instance is tied to an enclosing GeneratingBean.
     */
    public class GeneratingDataBean {
        public int expected_seconds;
        public int involve_yellow;
        /**
         * Per-entry status, separate from the inherited response-level status.
         */
        public int status;
        public String base64_url;   //生成的图片
        public String picture_url;
        public GeneratingFailMessageBean fail_message;
    }

    public class GeneratingFailMessageBean {
        public int fail_code;
        public String fail_message;
    }
}
