/*
 * Three-level prompt catalogue: first groups with an id and name contain second groups, whose
 * third level is a plain list of strings. Each second group repeats its parent's first_group_id.
 */
package com.dorneto.ai.artist.data.bean.prompter;

import com.dorneto.ai.artist.data.bean.BaseBean;

import java.util.List;

public class PrompterBean extends BaseBean {

    private static final long serialVersionUID = -8490275081074535814L;

    public List<FirstGroup> data;

    public static class FirstGroup {
        public String first_group_id;
        public String first_group_name;
        public List<SecondGroup> second_groups;
    }

    public static class SecondGroup {
        public String first_group_id;
        public String second_group_name;
        public List<String> third_groups;
    }
}
