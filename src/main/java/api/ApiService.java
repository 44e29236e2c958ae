/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit builds the implementation,
 * and each method returns an RxJava Observable that sends its request when subscribed and emits
 * the parsed response bean. GET methods take no body, while POST methods take a prebuilt
 * RequestBody, so the caller chooses its encoding and media type. Every path starts with a slash,
 * so Retrofit resolves it against the host of the base url and drops any path the base url
 * carries.
 */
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

import com.dorneto.ai.artist.data.bean.AppSettingsBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

public interface ApiService {

    @GET("/getconfig")
    Observable<Configs> getConfig();

    @POST("/generating_info")
    Observable<GeneratingBean> getGeneratingInfo(@Body RequestBody body);

    @GET("/prompt_options")
    Observable<PrompterBean> getPromptOptions();

    @GET("/upgrade")
    Observable<UpgradeBean> getUpgrade();

    /**
     * The int is sent as the create_options_type query parameter, e.g. 2 gives
     * /create_options?create_options_type=2.
     */
    @GET("/create_options")
    Observable<CreateBean> getCreateOptions(@Query("create_options_type") int promptOptionType);

    @POST("/api/auth/login")
    Observable<UserLoginBean> login(@Body RequestBody body);

    @GET("/api/boss/userinfo")
    Observable<UserInfoBean> getUserInfo();

    @GET("/sensitive_words")
    Observable<SensitiveWords> getSensitiveWords();

    @POST("/create_image")
    Observable<CreateResultBean> createImage(@Body RequestBody body);

    @GET("/api/boss/product")
    Observable<VipProductBean> getVipProduct();

    @POST("/api/boss/vip")
    Observable<CreateOrderBean> createVipOrder(@Body RequestBody body);

    @GET("/gethomedata")
    Observable<RecommendBean> getHomeData();

    @POST("/api/auth/refresh")
    Observable<TokenBean> refreshToken(@Body RequestBody body);

    @GET("/getsettings")
    Observable<AppSettingsBean> getSettings();
}
