/*
 * Handles the reply to a create-image request. When the reply carries a task id, it starts polling
 * that task through a GenerateTask bound to the activity; otherwise it shows an error on the
 * activity. onFailure always shows the generic network-error text, whatever errMsg says.
 */
package generate;

import android.text.TextUtils;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.create.CreateResultBean;
import com.dorneto.ai.artist.generate.GenerateActivity;

import callback.ApiCallback;
import log.Logger;
import core.AppContextHolder;

/**
 * 创建返回作品
 */
public class GenerateCallback extends ApiCallback<CreateResultBean> {
    public final GenerateActivity activity;
    /**
     * Passed unchanged to the task, which sends it with every status query.
     */
    public final int vendor;

    public GenerateCallback(GenerateActivity activity, int vendor) {
        super();
        this.activity = activity;
        this.vendor = vendor;
    }

    @Override
    public void onFailure(String errMsg, boolean isNetError) {
        Logger.debug("#generate#", "generateImage errMsg: " + errMsg + ", isNetError: " + isNetError);
        activity.showError(AppContextHolder.application.getString(R.string.generate_network_error));
    }

    @Override
    public void onSuccess(CreateResultBean bean) {
        if (bean == null) {
            activity.showError("返回结果为空");
            return;
        }
        // Status 0 with data means accepted. Any other status, or status 0 with no data, shows the
        // server's msg.
        if (bean.status == 0
                && bean.data != null) {
            String taskId = bean.data.task_id;
            if (TextUtils.isEmpty(taskId)) {
                Logger.error("#generate#", "taskId is null");
                activity.showError("任务ID为空");
                return;
            }
            String orderId = bean.data.order_id;
            // The activity is the task's listener, and its generateBean supplies the prompt
            // details saved later. The first query goes out at once.
            new GenerateTask(activity, taskId, orderId, vendor,
                    activity.generateBean).queryImage();
        } else {
            activity.showError(bean.msg);
        }
    }
}
