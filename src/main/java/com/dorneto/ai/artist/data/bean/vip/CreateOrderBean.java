/*
 * Holds an order-creation response. Under data it carries the order id and the payment parameters:
 * app id, partner id, prepay id, package value, nonce, timestamp and signature. Every field is
 * kept as a string.
 */
package com.dorneto.ai.artist.data.bean.vip;

import androidx.annotation.NonNull;

import com.dorneto.ai.artist.data.bean.BaseBean;

import java.io.Serializable;

public class CreateOrderBean extends BaseBean {
    /**
     * A fixed serial version id keeps serialized responses compatible across builds.
     */
    private static final long serialVersionUID = 279255516268401526L;
    public CreateOrderData data;

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing CreateOrderBean
     * and cannot be created without one.
     */
    public class CreateOrderData implements Serializable {
        public String order_id;
        public String app_id;
        public String partner_id;
        public String prepay_id;
        public String package_value;
        public String nonce_str;
        public String time_stamp;
        public String sign;

        @NonNull
        @Override
        public String toString() {
            // Lists all eight fields in declaration order for logging; order_id is printed without
            // quotes.
            return "CreateOrderData{" +
                    "order_id=" + order_id +
                    ", app_id='" + app_id + '\'' +
                    ", partner_id='" + partner_id + '\'' +
                    ", prepay_id='" + prepay_id + '\'' +
                    ", package_value='" + package_value + '\'' +
                    ", nonce_str='" + nonce_str + '\'' +
                    ", time_stamp='" + time_stamp + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }
}
