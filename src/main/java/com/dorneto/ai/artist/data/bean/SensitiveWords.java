/*
 * Response carrying data as a plain string, plus a nested type grouping a category with its word
 * list.
 */
package com.dorneto.ai.artist.data.bean;

import java.io.Serializable;
import java.util.List;

public class SensitiveWords extends BaseBean {
    public String data;

    public static class SensitiveWord implements Serializable {
        public String category;
        public List<String> sensitive_words;
    }
}
