/*
 * Polls the server for the state of one image-generation task and carries its result into the app.
 * queryImage posts the task id, order id and vendor. A still-running status starts a BeatTimer
 * whose finish calls queryImage again, so the two take turns until the task succeeds, fails or
 * some other status comes back. Success stores the work in the database and hands a card to the
 * listener, while a failed query stores a pending record keyed by task id. The listener is held
 * weakly and may be missing, so each UI call checks it first.
 */
package generate;

import android.text.TextUtils;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.create.GeneratingBean;
import com.dorneto.ai.artist.data.bean.generate.GenerateBean;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.data.db.AppDatabase;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiFactory;
import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadSchedulers;
import app.user.UserHelper;
import app.userwork.GenerateWork;
import app.userwork.UserWork;
import callback.ApiCallback;
import log.Logger;
import core.AppContextHolder;

public class GenerateTask {
    /**
     * Null when built with the four-argument constructor, and again after saveResult. The weak
     * reference does not keep the listener alive.
     */
    public WeakReference<GenerateListener> view;
    public final String taskId;
    public final String orderId;
    public final int vendor;
    public final GenerateBean generate;
    /**
     * Number of finished BeatTimer rounds; it shapes the progress curve in BeatTimer.
     */
    public int beatCount;
    /**
     * Progress set at the end of the last round, used as the base for the next round's ticks.
     */
    public float progress;

    /**
     * Builds a task with no listener, so results are still stored but nothing is shown.
     */
    public GenerateTask(String taskId, String orderId, int vendor, GenerateBean generate) {
        this.taskId = taskId;
        this.orderId = orderId;
        this.vendor = vendor;
        this.generate = generate;
    }

    public GenerateTask(GenerateListener view, String taskId, String orderId, int vendor, GenerateBean generate) {
        this.view = new WeakReference<>(view);
        this.taskId = taskId;
        this.orderId = orderId;
        this.vendor = vendor;
        this.generate = generate;
    }

    /**
     * 查询生成结果
     */
    public void queryImage() {
        MediaType mediaType = MediaType.parse("application/json");//数据类型为json格式
        JSONObject json = new JSONObject();
        try {
            json.put("task_id", taskId);
            json.put("order_id", orderId);
            json.put("vendor", vendor);
        } catch (JSONException e) {
            // Rethrown unchecked, so a failure here surfaces as a crash instead of a callback.
            throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(mediaType, json.toString());//json
        // The request runs on the io scheduler, and both callbacks run on the main thread.
        ApiFactory.getService().getGeneratingInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadSchedulers.getMainThread())
                .subscribe(new ApiCallback<GeneratingBean>() {
                    @Override
                    public void onFailure(String errMsg, boolean isNetError) {
                        Logger.debug("#generate_monitor#", "queryImage errMsg: " + errMsg
                                + ", isNetError: " + isNetError);
                        //数据存入数据库
                        GenerateWork work = new GenerateWork(null, taskId, orderId,
                                vendor, generate.model, generate.prompt, generate.theme_name,
                                generate.ratio, generate.resolution);
                        // Looked up by task id, so repeated failures update one row instead of
                        // inserting another.
                        if (AppDatabase.Companion.getInstance(AppContextHolder.application).getGenerateWorkDao().getByTaskId(taskId) == null) {
                            AppDatabase.Companion.getInstance(AppContextHolder.application).getGenerateWorkDao().insert(work);
                        } else {
                            AppDatabase.Companion.getInstance(AppContextHolder.application).getGenerateWorkDao().update(work);
                        }
                        //网络错误
                        String msg = AppContextHolder.application.getString(R.string.generate_network_error);
                        if (view != null) {
                            GenerateListener activity = view.get();
                            if (activity != null) {
                                activity.showError(msg);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(GeneratingBean bean) {
                        if (bean != null && bean.data != null) {
                            List<GeneratingBean.GeneratingDataBean> beanList = bean.data;
                            //列表为空
                            if (beanList.isEmpty()) {
                                // An empty list starts no timer, so polling ends here without any
                                // message to the listener.
                                Logger.debug("#generate_monitor#", "generate data is null");
                                return;
                            }
                            // Only the first entry is read.
                            GeneratingBean.GeneratingDataBean dataBean = beanList.get(0);
                            updateUI(dataBean);
                        }
                    }
                });
    }

    /**
     * 更新UI
     *
     * @param dataBean 生成bean
     */
    private void updateUI(GeneratingBean.GeneratingDataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        switch (dataBean.status) {
            case 1:
            case 2:
                // Half the expected duration becomes one round: expected_seconds 20 gives a 10000
                // ms timer that ticks every second.
                long interval = dataBean.expected_seconds * 1000L / 2;
                new BeatTimer(this, interval, 1000,
                        interval).start();
                break;
            // Status 3 shows the server's failure text and starts no timer, so polling stops.
            case 3:
                //任务失败
                String msg = dataBean.fail_message.fail_message;
                if (view != null) {
                    GenerateListener activity = view.get();
                    if (activity != null) {
                        activity.showError(msg);
                    }
                }
                break;
            // Status 4 is success. An empty picture_url falls back to base64_url saved with flag
            // 1; otherwise picture_url is saved with involve_yellow.
            case 4:
                //任务成功
                if (TextUtils.isEmpty(dataBean.picture_url)) {
                    //illegal
                    saveResult(dataBean.base64_url, 1);
                } else {
                    saveResult(dataBean.picture_url, dataBean.involve_yellow);
                }
                break;
            // Any other status starts no timer, which also ends polling.
            default:
                break;
        }
    }

    /**
     * 保存图片处理
     *
     * @param url         图片链接
     * @param illegalFlag 是否违规 1-违规 其他-合法
     */
    public final void saveResult(String url, int illegalFlag) {
        CardBean bean = new CardBean();
        bean.desc = generate.prompt;
        bean.url = url;
        //违规图片处理
        int flag = illegalFlag == 1 ? 1 : 0;
        // flag is 1 only when illegalFlag is 1; any other value, such as 2, gives 0, and art
        // follows it.
        bean.art = flag != 0;
        bean.mine = true;
        bean.generate = generate;
        //数据存入数据库
        UserWork work = new UserWork(null, bean.id, bean.desc, url,
                bean.author, bean.category, generate.model, generate.prompt, generate.theme_name,
                generate.ratio, generate.resolution, flag);
        // The saved work is matched by url, so saving the same url again updates that row.
        if (AppDatabase.Companion.getInstance(AppContextHolder.application).getWorkDao()
                .getByUrl(work.url) == null) {
            AppDatabase.Companion.getInstance(AppContextHolder.application).getWorkDao().insert(work);
        } else {
            AppDatabase.Companion.getInstance(AppContextHolder.application).getWorkDao().update(work);
        }
        //刷新UI
        if (view != null) {
            GenerateListener activity = view.get();
            if (activity != null) {
                activity.setProgress(100);
                activity.showCard(bean);
            }
        }
        // The pending record left by failed queries is removed once a result is stored.
        AppDatabase.Companion.getInstance(AppContextHolder.application).getGenerateWorkDao().deleteByTaskId(taskId);
        if (view != null) {
            // With the listener dropped, any later callback on this task reaches no UI.
            view.clear();
            view = null;
        }
        //更新用户信息
        UserHelper.getInstance().fetchUserInfo();
    }
}
