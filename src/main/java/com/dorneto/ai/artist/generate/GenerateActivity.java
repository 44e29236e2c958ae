/*
 * Sends one image-generation request and shows its progress. initData turns the GenerateBean from
 * the "params" extra, plus the "ad_consume" flag, into a JSON body. It posts the body through
 * createImage on an IO thread and observes on the main thread with a GenerateCallback built from
 * this listener and the vendor. setProgress shows a whole-number percentage, showCard opens the
 * details screen for the finished card, and showError shows a failure dialog and then goes back.
 * Both outcomes log analytics before checking that the activity is still alive.
 */
package com.dorneto.ai.artist.generate;

import android.content.Intent;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.generate.GenerateBean;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.details.DetailsActivity;
import com.dorneto.ai.common.base.BaseActivity;

import analytics.Analytics;
import app.dialog.LoadedDialogBuilder;

import java.util.HashMap;
import java.util.Locale;

import generate.ClickHandler;
import generate.GenerateCallback;
import generate.GenerateListener;

import app.scheduler.MainThreadSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.network.ApiFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import spinner.LoadingDrawableFactory;
import sprite.SpinnerDrawable;

public class GenerateActivity extends BaseActivity implements GenerateListener {
    public GenerateBean generateBean;

    public RelativeLayout titleLayout;
    public TextView progressText;
    public SpinKitView progressView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_generate;
    }

    @Override
    public void parseIntent(Intent intent) {
        // Reads from getIntent() rather than the intent parameter.
        generateBean = (GenerateBean) getIntent().getSerializableExtra("params");
    }

    @Override
    public void initData() {
        // Without params no request is sent and the screen stays at its initial progress.
        if (generateBean != null) {
            final String prompt = generateBean.prompt;
            final int theme = generateBean.theme_id;
            final int vendor = generateBean.vendor;
            final String reference_url = generateBean.reference_url;
            final int points = generateBean.points;
            final int height = generateBean.height;
            final int width = generateBean.width;
            final float super_size_multiple = generateBean.super_size_multiple;
            final float prefine_multiple = generateBean.prefine_multiple;

            MediaType mediaType = MediaType.parse("application/json");
            JSONObject json = new JSONObject();
            try {
                json.put("prompt", prompt);
                json.put("theme", theme);
                json.put("vendor", vendor);
                json.put("reference_url", reference_url);
                json.put("points", points);
                json.put("width", width);
                json.put("height", height);
                json.put("super_size_multiple", super_size_multiple);
                json.put("prefine_multiple", prefine_multiple);
                // A missing "ad_consume" extra is sent as false.
                json.put("ad_consume", getIntent().getBooleanExtra("ad_consume", false));
            } catch (JSONException e) {
                // JSONObject.put rejects NaN or infinite numbers, so a non-finite multiple fails
                // here with an unchecked exception.
                throw new RuntimeException(e);
            }
            RequestBody requestBody = RequestBody.create(mediaType, json.toString());
            ApiFactory.getService().createImage(requestBody).subscribeOn(Schedulers.io()).observeOn(MainThreadSchedulers.getMainThread()).subscribe(new GenerateCallback(this, vendor));
        }
    }

    @Override
    public void initListener() {
        titleLayout.setOnClickListener(new ClickHandler(this, 0));
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.rl_title);
        progressView = findViewById(R.id.spin_kit);
        SpinnerDrawable drawable = LoadingDrawableFactory.create(3);
        progressView.setIndeterminateDrawable(drawable);
        progressText = findViewById(R.id.tv_generating_progress);
        // The display starts at "0"; the fixed locale keeps the digit format independent of the
        // device locale.
        progressText.setText(String.format(Locale.CHINA, "%.0f", 0f));
    }

    @Override
    public void showCard(CardBean cardBean) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ratio", generateBean.ratio);
        hashMap.put("model", generateBean.model);
        hashMap.put("resolution", generateBean.resolution);
        hashMap.put("theme", generateBean.theme_name);
        // getTaskId is the Android task id of this activity, logged as "task_id".
        hashMap.put("task_id", getTaskId());
        Analytics.getInstance().logEventWithParams("generate_result_success", hashMap);

        // The success event is logged even when the activity is gone; only the navigation is
        // skipped.
        if (!isActivityAlive()) return;

        final Intent intent = new Intent();
        intent.setClass(this, DetailsActivity.class);
        intent.putExtra("details", cardBean);
        startActivity(intent);
        // Finishing replaces this screen with the details screen.
        finish();
    }

    @Override
    public void setProgress(float progress) {
        // "%.0f" rounds half up with no decimals, so 42.6 shows as "43".
        progressText.setText(String.format(Locale.CHINA, "%.0f", progress));
    }

    @Override
    public void showError(String message) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ratio", generateBean.ratio);
        hashMap.put("model", generateBean.model);
        hashMap.put("resolution", generateBean.resolution);
        hashMap.put("theme", generateBean.theme_name);
        hashMap.put("msg", message);
        Analytics.getInstance().logEventWithParams("generate_result_failed", hashMap);

        // As in showCard, the event is logged first and the dialog is skipped for a dead activity.
        if (!isActivityAlive()) return;

        LoadedDialogBuilder builder = new LoadedDialogBuilder();
        builder.init(this);
        builder.setCancelable(false);
        builder.dismissDelayed(1000L);
        builder.text = message;
        builder.iconRes = R.drawable.dialog_ios_fail;
        builder.textColorRes = R.color.white;
        builder.backgroundRes = R.drawable.dialog_ios_bg_dark;
        builder.show();
        // Going back after 1000 ms matches the dialog's own 1000 ms auto-dismiss.
        new Handler().postDelayed(this::onBackPressed, 1000L);
    }

}
