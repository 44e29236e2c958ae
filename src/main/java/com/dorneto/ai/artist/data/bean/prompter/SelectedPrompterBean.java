/*
 * One chosen prompt: the first_group_id it belongs to and a third_group_name, as in PrompterBean.
 */
package com.dorneto.ai.artist.data.bean.prompter;

import com.dorneto.ai.artist.data.bean.BaseBean;

public class SelectedPrompterBean extends BaseBean {

    private static final long serialVersionUID = -7649247528568134483L;

    public String first_group_id;
    public String third_group_name;

}
