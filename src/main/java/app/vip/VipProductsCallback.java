/*
 * Handles the VIP product response for VipCenterActivity. A response with at least one category
 * hides the loading indicator, reuses or creates the activity's VipCenterFragment, hands it the
 * categories and places it in fragment_container. A null, data-less or empty response, like any
 * failure, hides loading and calls onLoadFailed.
 */
package app.vip;

import util.CommonUtils;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.vip.VipProductBean;
import com.dorneto.ai.artist.vip.VipCenterActivity;
import callback.ApiCallback;
import log.Logger;

import java.util.List;

public class VipProductsCallback extends ApiCallback {
    public final VipCenterActivity activity;

    public VipProductsCallback(VipCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        VipProductBean vipProductBean = (VipProductBean) data;
        // Loading is dismissed before the checks so that it closes on both outcomes.
        activity.dismissLoading();
        if (vipProductBean == null || vipProductBean.data == null || vipProductBean.data.isEmpty()) {
            Logger.warn("VipCenterActivity", "getVipProducts, result is null");
            VipCenterActivity.onLoadFailed(activity);
            return;
        }
        List<VipProductBean.VipData> vipProductBeanData = vipProductBean.data;
        Logger.info("VipCenterActivity", "getVipProducts, productData:" + vipProductBeanData.size());
        // An existing fragment is reused, so a repeated load replaces the same instance with new
        // data.
        if (activity.vipFragment == null) {
            activity.vipFragment = new VipCenterFragment();
        }
        // Set before the fragment is placed, because initData reads vipDataList.
        activity.vipFragment.vipDataList = vipProductBeanData;
        CommonUtils.replaceFragment(activity.getSupportFragmentManager(), R.id.fragment_container, activity.vipFragment);
    }

    @Override
    public void onFailure(String errMsg, boolean isNetError) {
        Logger.error("VipCenterActivity", "getVipProducts errMsg: " + errMsg + ", isNetError: " + isNetError);
        activity.dismissLoading();
        VipCenterActivity.onLoadFailed(activity);
    }
}
