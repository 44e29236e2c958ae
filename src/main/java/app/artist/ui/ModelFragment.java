/*
 * Builds a scrollable options page for one model. initData stacks prompt, ratio, theme, reference
 * and artist rows in a DelegateAdapter under a VirtualLayoutManager, and presets them from
 * generateBean when one is already set. updatePoints adds the theme and ratio points and writes
 * the total into the host activity's options fragment. buildGenerateBean copies the rows' current
 * choices back into generateBean. Camera and gallery results reach onActivityResult, which calls
 * uploadWithToken; that refreshes an expired token when needed, then uploadToQiniu sends the file
 * under an MD5 key.
 */
package app.artist.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.create.CreateActivity;
import com.dorneto.ai.artist.data.bean.Configs;
import com.dorneto.ai.artist.data.bean.create.CreateBean;
import com.dorneto.ai.artist.data.bean.generate.GenerateBean;
import com.qiniu.android.storage.UploadManager;

import base.BaseFragment;
import app.create.ArtistGroupAdapter;
import app.create.CreateRatioAdapter;
import app.create.PromptAdapter;
import app.create.ReferenceAdapter;
import app.create.ThemeAdapter;
import app.dialog.LoadedDialogBuilder;
import app.network.ApiFactory;
import callback.ApiCallback;
import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadSchedulers;
import helper.CameraUtils;
import prefs.PreferenceManager;
import ui.listeners.UploadCompletionListener;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModelFragment extends BaseFragment implements ModelCallback {

    /**
     * Must be set before initData runs, because initData builds nothing while it is null.
     * buildGenerateBean reads model.name without a null check.
     */
    public CreateBean.ModelBean model;
    public boolean permissionGranted;
    public RecyclerView modelList;
    public ThemeAdapter themeAdapter;
    public CreateRatioAdapter ratioAdapter;
    public ReferenceAdapter referenceAdapter;
    public ArtistGroupAdapter artistAdapter;
    public PromptAdapter promptAdapter;
    /**
     * Holds earlier choices that initData uses to preselect the rows. buildGenerateBean fills this
     * same object and returns it, creating it first when it is null.
     */
    public GenerateBean generateBean;
    public static final int defaultIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_model;
    }

    @Override
    public void initView(View root) {
        modelList = root.findViewById(R.id.rv_model);
    }

    @Override
    public void initData() {
        // With no model, no layout manager or adapter is attached, so the list stays empty and
        // every adapter field stays null.
        if (model == null) {
            return;
        }
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        modelList.setLayoutManager(layoutManager);

        promptAdapter = new PromptAdapter(getActivity());
        promptAdapter.prompts = model.prompts;
        // Choices are copied only from an existing generateBean; otherwise each adapter keeps its
        // own defaults.
        if (generateBean != null)
            promptAdapter.prompt = generateBean.prompt;
        themeAdapter = new ThemeAdapter(getActivity());
        ratioAdapter = new CreateRatioAdapter(getActivity());
        referenceAdapter = new ReferenceAdapter(getActivity());
        artistAdapter = new ArtistGroupAdapter(getActivity());

        // The order of the adds is the order on screen. The ratio, theme and artist rows appear
        // only when their data exists.
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.add(promptAdapter);
        // Ratios always come from the first theme. For example, two themes with ratios only on the
        // second give no ratio row.
        if (model.themes != null && !model.themes.isEmpty() && model.themes.get(0).ratios != null && !model.themes.get(0).ratios.isEmpty()) {
            adapters.add(ratioAdapter);
            if (generateBean != null) {
                ratioAdapter.selectedRatioName = generateBean.ratio;
                ratioAdapter.selectedResolution = generateBean.resolution;
            }
            ratioAdapter.listener = this;
            ratioAdapter.ratios = model.themes.get(0).ratios;
        }

        // The theme row needs at least one theme, whether or not any theme has ratios.
        if (model.themes != null && model.themes.size() > 0) {
            adapters.add(themeAdapter);
            if (generateBean != null) {
                themeAdapter.themeName = generateBean.theme_name;
                themeAdapter.themeId = generateBean.theme_id;
                themeAdapter.vendor = generateBean.vendor;
            }
            themeAdapter.listener = this;
            themeAdapter.clickListener = new ThemeClickListener(this);
            themeAdapter.eventListener = new ThemeEventListener() {
            };
            themeAdapter.themes = model.themes;
        }

        // The reference row is always present.
        adapters.add(referenceAdapter);
        referenceAdapter.listener = new ReferenceCallback(this);

        if (model.artists != null && model.artists.size() > 0) {
            adapters.add(artistAdapter);
            if (generateBean != null)
                artistAdapter.prompt = generateBean.prompt;
            artistAdapter.artists = model.artists;
        }

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        delegateAdapter.setAdapters(adapters);
        modelList.setAdapter(delegateAdapter);
    }

    /**
     * Fields are overwritten only from adapters that exist, so any other field keeps its earlier
     * value. For example, with no selectedResolutionBean, height and width stay as they were.
     */
    public GenerateBean buildGenerateBean() {
        if (generateBean == null)
            generateBean = new GenerateBean();
        generateBean.model = model.name;
        if (promptAdapter != null)
            generateBean.prompt = promptAdapter.prompt;
        if (themeAdapter != null) {
            generateBean.theme_name = themeAdapter.themeName;
            generateBean.theme_id = themeAdapter.themeId;
            generateBean.vendor = themeAdapter.vendor;
        }
        if (ratioAdapter != null) {
            generateBean.ratio = ratioAdapter.selectedRatioName;
            generateBean.resolution = ratioAdapter.selectedResolution;
            CreateBean.ResolutionBean resolutionBean = ratioAdapter.selectedResolutionBean;
            if (resolutionBean != null) {
                generateBean.height = resolutionBean.height;
                generateBean.width = resolutionBean.width;
                generateBean.prefine_multiple = resolutionBean.prefine_multiple;
                generateBean.super_size_multiple = resolutionBean.super_size_multiple;
            }
        }
        if (referenceAdapter != null) {
            generateBean.reference_url = referenceAdapter.imageUrl;
        }

        // This is the same sum that updatePoints shows: theme 3 plus ratio 2 gives 5, and a
        // missing adapter adds 0.
        int points = 0;
        if (themeAdapter != null) {
            points += themeAdapter.points;
        }
        if (ratioAdapter != null) {
            points += ratioAdapter.points;
        }
        generateBean.points = points;

        return generateBean;
    }

    /**
     * 更新点数
     */
    public void updatePoints() {
        int points = 0;
        if (themeAdapter != null) {
            points += themeAdapter.points;
        }
        if (ratioAdapter != null) {
            points += ratioAdapter.points;
        }

        // getActivity is null once the fragment is detached; the cast assumes the host is a
        // CreateActivity.
        if (getActivity() != null) {
            CreateFragment optionsFragment = ((CreateActivity) getActivity()).optionsFragment;
            // The neighbour pages are built too; only the shown page writes the cost.
            if (optionsFragment != null && optionsFragment.currentFragment == this) {
                // The total is the single format argument of the create_points string.
                optionsFragment.pointsText.setText(String.format(optionsFragment.getString(R.string.create_points), points));
            }
        }
    }

    /**
     * Set by openCamera and read back in onActivityResult for request code 1.
     */
    public File photoFile;

    // Refreshes the configs first when the stored upload token has expired.
    public final void uploadWithToken(String localPath) {
        // expire_at is compared in seconds with the current epoch seconds. For example, expire_at
        // 1000 at second 999 uploads at once, while a missing key reads as 0 and forces a refresh.
        boolean available = PreferenceManager.getInstance().preferences.getLong("expire_at", 0L) >= System.currentTimeMillis() / 1000L;
        if (available) {
            uploadToQiniu(localPath);
        } else {
            ApiCallback<Configs> listener = new ApiCallback<Configs>() {
                @Override
                public void onSuccess(Configs response) {
                    // If the response is null, nothing is saved, but the upload still runs with
                    // whatever token is stored.
                    if (response != null) {
                        PreferenceManager.getInstance().saveConfigs(response);
                    }
                    uploadToQiniu(localPath);
                }

                @Override
                public void onFailure(String message, boolean cancelled) {
                    // Without a fresh token the picture is not uploaded; the user is told so.
                    showToast(getString(R.string.create_ref_fail), R.drawable.dialog_ios_fail);
                }
            };
            // The request runs on the io scheduler and the callbacks run on the main thread, so
            // the toast and the upload start there.
            ApiFactory.getService().getConfig().subscribeOn(Schedulers.io()).observeOn(MainThreadSchedulers.getMainThread()).subscribe(listener);
        }
    }

    public LoadedDialogBuilder toast;

    public final void showToast(String text, int iconRes) {
        // One builder is reused; each call re-inits it with the current activity, text and icon.
        if (this.toast == null) {
            this.toast = new LoadedDialogBuilder();
        }
        LoadedDialogBuilder dialog = this.toast;
        dialog.init(this.activity);
        dialog.setCancelable(false);
        // It closes itself after 1000 ms and cannot be cancelled by the user.
        dialog.dismissDelayed(1000L);
        dialog.text = text;
        dialog.iconRes = iconRes;
        dialog.textColorRes = R.color.white;
        dialog.backgroundRes = R.drawable.dialog_ios_bg_dark;
        dialog.show();
    }

    // The upload key is the MD5 hex of the local path.
    public final void uploadToQiniu(String localPath) {
        String key = "";
        if (!TextUtils.isEmpty(localPath)) {
            // getBytes uses the platform default charset, so the same path could hash differently
            // under another charset.
            byte[] pathBytes = localPath.getBytes();
            if (pathBytes != null) {
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.reset();
                    digest.update(pathBytes);
                    byte[] hash = digest.digest();
                    StringBuilder sb = new StringBuilder();
                    for (byte b : hash) {
                        // Each byte is masked to 0..255 and printed as two lowercase hex digits,
                        // so the 16 MD5 bytes give a 32-character key; for example, byte -1
                        // becomes "ff".
                        sb.append(String.format("%02x", b & 0xff));
                    }
                    key = sb.toString();
                } catch (Exception e) {
                    // If the digest fails, the upload still goes ahead with the empty key.
                    key = "";
                }
            }
        }
        // Read at call time, so a token saved by the refresh in uploadWithToken is picked up here.
        String token = PreferenceManager.getInstance().preferences.getString("up_token", "");
        UploadManager uploadManager = new UploadManager();
        // The completion listener gets this fragment and the same key to handle the result.
        uploadManager.put(localPath, key, token, new UploadCompletionListener(this, key), null);
    }

    public final void openCamera() {
        // The file name is the capture time to the second, placed in the app's external cache
        // directory.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        photoFile = new File(getActivity().getExternalCacheDir(), timeStamp + ".jpg");
        // Request code 1 routes the result to the camera branch of onActivityResult.
        startActivityForResult(CameraUtils.createCaptureIntent(getActivity(), photoFile), 1);
    }

    /**
     * Links the reference row back to this page (the row's listener).
     */
    public static final class ReferenceCallback implements ReferenceAdapter.ReferenceListener {
        public final ModelFragment fragment;

        public ReferenceCallback(ModelFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the camera capture from openCamera and reads photoFile set there. Code 2 takes
        // the image path from the result intent.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                uploadWithToken(photoFile.getAbsolutePath());
            }
        } else {
            if (requestCode == 2) {
                if (resultCode == Activity.RESULT_OK) {
                    String path = CameraUtils.getImagePath(data, getActivity());
                    uploadWithToken(path);
                }
            }
        }
    }
}
