package api;

import com.dorneto.ai.artist.data.bean.Configs;
import com.dorneto.ai.artist.data.bean.SensitiveWords;
import com.dorneto.ai.artist.data.bean.UpgradeBean;
import com.dorneto.ai.artist.data.bean.create.CreateBean;
import com.dorneto.ai.artist.data.bean.create.CreateResultBean;
import com.dorneto.ai.artist.data.bean.create.GeneratingBean;
import com.dorneto.ai.artist.data.bean.home.RecommendBean;
import com.dorneto.ai.artist.data.bean.prompter.PrompterBean;
import com.dorneto.ai.artist.data.bean.user.TokenBean;
import com.dorneto.ai.artist.data.bean.user.UserInfoBean;
import com.dorneto.ai.artist.data.bean.user.UserLoginBean;
import com.dorneto.ai.artist.data.bean.vip.CreateOrderBean;
import com.dorneto.ai.artist.data.bean.vip.VipProductBean;

import j3.d_2;

import k5.a_2;
import k5.f_2;
import k5.o_2;
import k5.t_2;

import okhttp3.RequestBody;

/**
 * Each method is bound to one server path. The /api/ paths cover login, token refresh, user info
 * and VIP orders, and the rest cover app content.
 */
public interface ApiService {

    @f_2("/getconfig")
    d_2<Configs> getConfig();

    @o_2("/generating_info")
    d_2<GeneratingBean> getGeneratingInfo(@a_2 RequestBody body);

    @f_2("/prompt_options")
    d_2<PrompterBean> getPromptOptions();

    @f_2("/upgrade")
    d_2<UpgradeBean> getUpgrade();

    /**
     * promptOptionType is sent under the name create_options_type, so renaming the Java parameter
     * leaves the request unchanged.
     */
    @f_2("/create_options")
    d_2<CreateBean> getCreateOptions(@t_2("create_options_type") int promptOptionType);

    /**
     * These methods take a ready-made RequestBody, so the caller sets both its content and its
     * media type.
     */
    @o_2("/api/auth/login")
    d_2<UserLoginBean> login(@a_2 RequestBody body);

    @f_2("/api/boss/userinfo")
    d_2<UserInfoBean> getUserInfo();

    @f_2("/sensitive_words")
    d_2<SensitiveWords> getSensitiveWords();

    @o_2("/create_image")
    d_2<CreateResultBean> createImage(@a_2 RequestBody body);

    @f_2("/api/boss/product")
    d_2<VipProductBean> getVipProduct();

    @o_2("/api/boss/vip")
    d_2<CreateOrderBean> createVipOrder(@a_2 RequestBody body);

    @f_2("/gethomedata")
    d_2<RecommendBean> getHomeData();

    @o_2("/api/auth/refresh")
    d_2<TokenBean> refreshToken(@a_2 RequestBody body);
}
