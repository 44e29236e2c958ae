/*
 * Shows one artwork card and its actions. initView reads cardBean, so parseIntent must have filled
 * it from the "details" extra first. initView inflates either the "mine" or the "other" button
 * row, initData builds a one-adapter virtual-layout list, and initListener wires the click
 * listeners. loadBitmap resolves the image from a weak in-memory cache, a cached decoded file, a
 * download or Glide; each loader writes cachedBitmap before calling back. onDestroy drops that
 * cache.
 */
package com.dorneto.ai.artist.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.Glide;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.create.CreateActivity;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.widget.ZoomImageView;
import com.dorneto.ai.common.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import ui.details.DetailsAdapter;
import analytics.Analytics;
import app.artist.ui.ActionClickListener;
import app.dialog.LoadedDialogBuilder;
import download.DownloadClient;
import listener.DetailsAdapterCallback;
import listener.DetailsButtonClickListener;
import listener.DetailsClickListener;
import listener.DetailsViewClickListener;
import util.ArtBitmapDecoder;
import prefs.PreferenceManager;
import wechat.WXApiManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class DetailsActivity extends BaseActivity {

    public CardBean cardBean;

    public RelativeLayout shareButton;
    public RelativeLayout titleLayout;
    public RecyclerView recyclerView;
    public ViewStub buttonStub;

    public TextView createButton;
    public TextView downloadButton;
    public TextView recreateButton;
    public TextView deleteButton;

    public DetailsAdapter detailsAdapter;
    public DelegateAdapter delegateAdapter;
    public ZoomImageView bigImageView;

    /**
     * 弱引用缓存的图片
     */
    public WeakReference<Bitmap> cachedBitmap;

    // 分享相关
    public LoadedDialogBuilder shareDialog;
    public boolean isSharing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public void parseIntent(Intent intent) {
        // Without a "details" extra this is null; initData and initListener stop early in that
        // case, and initView falls back to the "other" button row.
        cardBean = (CardBean) intent.getSerializableExtra("details");
    }

    @Override
    public void initData() {
        // With no card the list gets no adapter and detailsAdapter stays null, which is why
        // initListener returns at the same check.
        if (cardBean == null) return;

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", cardBean.id);
        hashMap.put("mine", cardBean.mine);
        // Banner cards come without generation parameters (the adapter skips their rows too).
        hashMap.put("model", cardBean.generate == null ? null : cardBean.generate.model);
        hashMap.put("theme", cardBean.generate == null ? null : cardBean.generate.theme_name);
        Analytics.getInstance().logEventWithParams("enter_details_page", hashMap);

        VirtualLayoutManager manager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        detailsAdapter = new DetailsAdapter(this);
        // The card is set on the adapter before the adapter is attached, so the first layout pass
        // already has its data.
        detailsAdapter.cardBean = cardBean;
        adapters.add(detailsAdapter);
        delegateAdapter = new DelegateAdapter(manager);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void initListener() {
        // 分享
        shareButton.setOnClickListener(new DetailsClickListener(this, 0));

        titleLayout.setOnClickListener(new DetailsViewClickListener(this, 0));
        // As in initData, nothing more is set up without a card.
        if (cardBean == null) return;

        // Only the "mine" layout inflated in initView has recreate and delete buttons, and only
        // the "other" layout has a create button, so each branch touches buttons that exist.
        if (cardBean.mine) {
            // 重新生成
            recreateButton.setOnClickListener(new DetailsButtonClickListener(this, 0));
            // 删除按钮
            deleteButton.setOnClickListener(new ActionClickListener(this, 2));
        } else {
            createButton.setOnClickListener(new DetailsClickListener(this, 1));
        }

        // 下载按钮
        downloadButton.setOnClickListener(new DetailsViewClickListener(this, 1));

        bigImageView.setOnClickListener(new DetailsButtonClickListener(this, 1));

        // detailsAdapter is created in initData, so initData must have run with a card before this
        // line.
        detailsAdapter.callback = new DetailsAdapterCallback(this, 0);
    }

    /**
     * Opens CreateActivity with the card's generation parameters, which is null for cards without
     * them, then finishes this screen.
     */
    public final void startCreation() {
        Analytics.getInstance().onEvent("details_creation_click", cardBean.id);
        Intent intent = new Intent();
        intent.setClass(this, CreateActivity.class);
        intent.putExtra("params", cardBean.generate);
        startActivity(intent);
        finish();
    }

    /**
     * The loaders pass null here when the image could not be obtained or decoded.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Calls back at once from the cache or a local file, or later from a download or Glide. The
     * art path is taken only when the "art" preference is true and the URL ends in ".txt".
     */
    public final void loadBitmap(BitmapCallback callback) {
        // A bitmap that is still reachable and not recycled is reused without any I/O.
        if (cachedBitmap != null && cachedBitmap.get() != null && !cachedBitmap.get().isRecycled()) {
            callback.onBitmapReady(cachedBitmap.get());
            return;
        }
        if (PreferenceManager.getInstance().preferences.getBoolean("art", false) && cardBean.url.endsWith(".txt")) {
            String dir = getCacheDir().getAbsolutePath();
            // For example, the URL ".../x/abc.txt" gives fileName "abc.txt", looked up as
            // <cacheDir>/abc.txt.
            String fileName = cardBean.url.substring(cardBean.url.lastIndexOf("/") + 1);
            final File file = new File(dir + "/" + fileName);
            if (file.exists()) {
                try {
                    Bitmap bitmap = ArtBitmapDecoder.decode(file);
                    cachedBitmap = new WeakReference<>(bitmap);
                    callback.onBitmapReady(cachedBitmap.get());
                } catch (IOException e) {
                    // An unreadable cache file is dropped, so the next load downloads it again.
                    file.delete();
                    callback.onBitmapReady(null);
                }
            } else {
                // The same directory and name are passed as the save location and as the decode
                // location, so ArtDownloadCallback reads the file that was just written.
                DownloadClient.getInstance(null).download(cardBean.url, new ArtDownloadCallback(this, dir, fileName, dir, fileName, callback));
            }
        } else {
            // When the preference is off or the URL is not ".txt", Glide loads it and BitmapTarget
            // stores and delivers the result.
            Glide.with(this).asBitmap().load(cardBean.url).into(new BitmapTarget(this, callback));
        }
    }

    /**
     * scene is sent as the WeChat request scene and logged as "scene". One helper instance is
     * created lazily and shared.
     */
    public final void shareToWeChat(Bitmap bitmap, int scene) {
        if (null == WXApiManager.instance) {
            WXApiManager.instance = new WXApiManager(this);
        }
        WXApiManager helper = WXApiManager.instance;
        String title = cardBean.desc;
        String description = cardBean.author;

        WXImageObject imageObject = new WXImageObject(bitmap);
        // The thumbnail is a separate 150x150 copy; only this copy is recycled below, not the
        // shared bitmap.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;

        // 逐步降低质量压缩缩略图
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] thumbData;
        try {
            int quality = 100;
            // The first pass is lossless PNG; each loop pass re-encodes as JPEG while the data
            // exceeds 30720 bytes, trying qualities 100, 90 and so on down to 20. After the pass
            // at 20, quality becomes 10 and the loop stops.
            thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
            for (; stream.toByteArray().length > 30720 && quality != 10; quality -= 10) {
                stream.reset();
                thumb.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }
            // quality is 10 only if the first loop ran to its end. If the data is then still above
            // 200000 bytes, JPEG qualities 10 down to 2 are tried one step at a time until it
            // fits.
            if (quality == 10 && stream.toByteArray().length > 200000) {
                for (; stream.toByteArray().length > 200000 && quality != 1; quality--) {
                    stream.reset();
                    thumb.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                }
            }
            thumb.recycle();
            thumbData = stream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // On any compression failure the message is sent without a thumbnail.
            thumbData = null;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        message.thumbData = thumbData;
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img" followed by the current time in milliseconds.
        req.transaction = String.format("img%s", System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        helper.api.sendReq(req);
        // The success message appears as soon as the request is handed to the API; no reply is
        // awaited here.
        showShareMessage(getString(R.string.share_success));

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", cardBean.id);
        hashMap.put("scene", scene);
        Analytics.getInstance().logEventWithParams("details_share_click", hashMap);
    }

    /**
     * Reuses one builder for every message. Each call re-initializes it as a non-cancelable dark
     * dialog that dismisses itself after 1000 ms.
     */
    public final void showShareMessage(String text) {
        if (shareDialog == null) {
            shareDialog = new LoadedDialogBuilder();
        }
        LoadedDialogBuilder builder = shareDialog;
        builder.init(this);
        builder.setCancelable(false);
        builder.dismissDelayed(1000L);
        builder.text = text;
        builder.textColorRes = R.color.white;
        builder.backgroundRes = R.drawable.dialog_ios_bg_dark;
        builder.show();
    }

    @Override
    public void initView() {
        shareButton = findViewById(R.id.btn_share);
        titleLayout = findViewById(R.id.rl_title);
        recyclerView = findViewById(R.id.rv_details);
        buttonStub = findViewById(R.id.view_stub);

        // A null card takes the else branch, so the "other" buttons are shown.
        if (cardBean != null && cardBean.mine) {
            buttonStub.setLayoutResource(R.layout.layout_details_mine_buttons);
            View buttonView = buttonStub.inflate();
            recreateButton = buttonView.findViewById(R.id.btn_recreate);
            downloadButton = buttonView.findViewById(R.id.btn_download);
            deleteButton = buttonView.findViewById(R.id.btn_delete);
        } else {
            buttonStub.setLayoutResource(R.layout.layout_details_other_buttons);
            View buttonView = buttonStub.inflate();
            downloadButton = buttonView.findViewById(R.id.btn_download);
            createButton = buttonView.findViewById(R.id.btn_create);
        }
        bigImageView = findViewById(R.id.iv_big_detail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the reference is dropped here; the bitmap itself is not recycled.
        if (cachedBitmap != null) {
            cachedBitmap.clear();
            cachedBitmap = null;
        }
    }

}
