/*
 * Shared response status code and message; CreateActivity treats status 0 as success.
 */
package com.dorneto.ai.artist.data.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public int status;
    public String msg;

}
