/*
 * Displays the cached user profile (avatar, nickname, expiry date and points), a statement with
 * two clickable coloured ranges, and the product packages of the first VIP category along with the
 * benefits of its first package. initView looks up the views and sets up the horizontal product
 * grid and the vertical benefit list. initData fills them from preferences and from vipDataList,
 * and creates tabAdapter only when there is more than one category. initListeners therefore
 * attaches a tab listener only when it runs after initData has created tabAdapter.
 */
package app.vip;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TabAdapter;
import adapter.VipProductAdapter;
import adapter.VipBenefitsAdapter;
import app.artist.ui.NavClickListener;
import app.ui.GridSpacingDecoration;
import app.ui.UserAgreementSpan;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.vip.VipProductBean;
import com.dorneto.ai.artist.widget.ImageViewQuick;
import base.BaseFragment;
import log.Logger;
import image.ImageViewUtil;
import prefs.PreferenceManager;

import java.util.List;

/**
 * Shows the cached user profile and the VIP products. vipDataList must be set before initData
 * runs, as VipProductsCallback does before replacing the fragment.
 */
public class VipCenterFragment extends BaseFragment {
    public ImageViewQuick avatarView;
    public TextView nicknameView;
    public TextView validDateView;
    public TextView pointsView;

    public RecyclerView productList;
    public VipProductAdapter productAdapter;
    public RecyclerView benefitsList;
    public VipBenefitsAdapter benefitsAdapter;
    public TextView confirmButton;

    /**
     * VIP categories; the element at index 0 is the one shown when the page opens.
     */
    public List<VipProductBean.VipData> vipDataList;
    /**
     * The packages currently on screen, set to the first category's packages at the end of
     * initData.
     */
    public List<VipProductBean.VipProductData> packageList;

    public RecyclerView tabList;
    public TabAdapter tabAdapter;
    public TextView statementView;

    public VipCenterFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_center;
    }

    @Override
    public void initView(View rootView) {
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nicknameView = rootView.findViewById(R.id.tv_nickname);
        validDateView = rootView.findViewById(R.id.tv_prompt);
        pointsView = rootView.findViewById(R.id.tv_points);

        tabList = rootView.findViewById(R.id.rv_vip_tab);
        productList = rootView.findViewById(R.id.rv_vip_product);
        // A grid with one span laid out horizontally puts the products in a single row that
        // scrolls sideways.
        GridLayoutManager productManager = new GridLayoutManager(getActivity(), 1);
        productManager.setOrientation(RecyclerView.HORIZONTAL);
        productList.setLayoutManager(productManager);
        // The spacing dimension is cast to int, which drops any fractional pixels.
        productList.addItemDecoration(new GridSpacingDecoration(RecyclerView.HORIZONTAL, 1, (int) getResources().getDimension(R.dimen.item_decoration_18)));
        productAdapter = new VipProductAdapter(getActivity());
        productList.setAdapter(productAdapter);

        benefitsList = rootView.findViewById(R.id.rv_vip_benefits);
        LinearLayoutManager benefitsManager = new LinearLayoutManager(getActivity());
        benefitsList.setLayoutManager(benefitsManager);
        benefitsList.addItemDecoration(new GridSpacingDecoration(1, (int) getResources().getDimension(R.dimen.item_decoration_6)));
        benefitsAdapter = new VipBenefitsAdapter(getActivity());
        benefitsList.setAdapter(benefitsAdapter);
        confirmButton = rootView.findViewById(R.id.btn_confirm_and_pay);

        statementView = rootView.findViewById(R.id.tv_statement);
    }

    @Override
    public void initData() {
        // A missing or empty cached URL shows the default avatar; otherwise the image loads with a
        // placeholder shown meanwhile.
        String cachedAvatarUrl = PreferenceManager.getInstance().preferences.getString("user_avatar_url", null);
        if (TextUtils.isEmpty(cachedAvatarUrl)) {
            avatarView.setImageResource(R.drawable.ic_avatar);
        } else {
            ImageViewUtil.loadImage(getActivity(), avatarView, cachedAvatarUrl, R.drawable.ic_placeholder);
        }

        String cachedNickname = PreferenceManager.getInstance().preferences.getString("user_nickname", null);
        if (TextUtils.isEmpty(cachedNickname)) {
            // With no cached nickname the create_artist string is shown in its place.
            nicknameView.setText(getString(R.string.create_artist));
        } else {
            nicknameView.setText(cachedNickname);
        }

        // Missing values fall back to an empty expiry and zero points, so both lines are always
        // filled in.
        String expireTime = PreferenceManager.getInstance().preferences.getString("expire_time", "");
        validDateView.setText(String.format(getString(R.string.vip_valid_date), expireTime));

        int points = PreferenceManager.getInstance().preferences.getInt("points", 0);
        pointsView.setText(String.format(getString(R.string.vip_remain_points), points));

        // The spans use fixed character ranges (10 to 16 and 19 to 23) of the statement string, so
        // they only line up if the string keeps those positions; setSpan throws when a range runs
        // past the text, and the catch keeps the page working in that case.
        SpannableStringBuilder spanStr = new SpannableStringBuilder(getString(R.string.vip_statement));
        try {
            spanStr.setSpan(new UserAgreementSpan(getActivity(), 1), 10, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_dark_primary)), 10, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new UserAgreementSpan(getActivity(), 0), 19, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_dark_primary)), 19, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        statementView.setText(spanStr);
        // LinkMovementMethod is needed for the click spans in the statement to receive taps.
        statementView.setMovementMethod(LinkMovementMethod.getInstance());

        // With no categories the method stops after the profile and statement, leaving products,
        // benefits and packageList unset.
        if (vipDataList == null || vipDataList.isEmpty()) {
            Logger.warn("#vip-page#", "setProductDate, mVipBean is null");
            return;
        }

        // With one category the tab bar is hidden and tabAdapter stays null, so initListeners
        // attaches no tab listener.
        if (vipDataList.size() == 1) {
            tabList.setVisibility(View.GONE);
        } else {
            // One column per category keeps all tabs in one row, for example three categories give
            // three equal columns.
            GridLayoutManager tabManager = new GridLayoutManager(getActivity(), vipDataList.size());
            tabList.setLayoutManager(tabManager);
            tabAdapter = new TabAdapter();
            tabList.setAdapter(tabAdapter);
            // The tab adapter holds the same list instance as vipDataList.
            tabAdapter.dataList = vipDataList;
            tabAdapter.notifyDataSetChanged();
        }
        // The first category's packages are assigned even when they are null or empty.
        productAdapter.dataList = vipDataList.get(0).packages;
        productAdapter.notifyDataSetChanged();
        // Benefits come from the first package only and stay unset when the first category has no
        // packages.
        if (vipDataList.get(0).packages != null && !vipDataList.get(0).packages.isEmpty()) {
            benefitsAdapter.dataList = vipDataList.get(0).packages.get(0).benefits;
            benefitsAdapter.notifyDataSetChanged();
        }
        packageList = vipDataList.get(0).packages;
    }

    @Override
    public void initListeners() {
        // tabAdapter is only created in initData, and only for more than one category.
        if (tabAdapter != null) {
            tabAdapter.tabClickListener = new androidx.core.view.inputmethod.SharedListener(this, 10);
        }
        // Unlike the tab listener, the confirm button listener is set on every call.
        confirmButton.setOnClickListener(new NavClickListener(this, 6));
    }
}
