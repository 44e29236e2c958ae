/*
 * Parameters for one generation, passed between screens as a Serializable extra and filled from
 * URI query parameters in CreateActivity. Unset int and float fields stay 0.
 */
package com.dorneto.ai.artist.data.bean.generate;

import java.io.Serializable;

public class GenerateBean implements Serializable {

    public String model;
    public String prompt;
    public int theme_id;
    public String theme_name;
    public String ratio;
    public int width;
    public int height;
    public float prefine_multiple;
    public float super_size_multiple;
    public int points; // 积分
    public String resolution;
    public int vendor;
    public String reference_url;
}
