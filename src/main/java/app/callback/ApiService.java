/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to one relative path
 * and returns an unexecuted Call, which the caller runs with execute or enqueue. Paths are
 * relative, so they resolve against the base URL of the Retrofit instance that creates this
 * interface. Replies are converted into a BaseResponse wrapping a typed payload, except
 * downloadFile, which returns the raw ResponseBody. Several callback classes in this package take
 * the same payload types as methods here, for example FavorCallback with favorUser and
 * FileUploadCallback with uploadFile. Form methods send their fields in an urlencoded body, while
 * GET and DELETE methods put their parameters in the query string.
 */
package app.callback;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.homepages.bean.GlobalConfig;
import com.velbevo.marryme.homepages.bean.MatchInfo;
import com.velbevo.marryme.homepages.bean.TabHomeHotUserInfo;
import com.velbevo.marryme.login.bean.BaseUserInfo;
import com.velbevo.marryme.login.bean.LoginInfo;
import com.velbevo.marryme.usercenter.bean.EditUserInfo;
import com.velbevo.marryme.usercenter.bean.MineInfo;
import com.velbevo.marryme.usercenter.bean.UserDetail;

import app.circle.hisnews.HisNewsPage;
import app.homepage.model.HomeData;
import app.homepage.model.LeftTimes;
import app.homepage.model.LikeCount;
import app.homepage.model.NewsItem;
import app.homepage.model.PageResult;
import app.homepage.model.Post;
import app.homepage.model.PostPage;
import app.login.data.CityData;
import app.user.bean.AttachInfo;
import app.user.bean.CertInfo;
import app.user.bean.FavorInfo;
import app.user.bean.RelationPage;
import app.user.bean.SearchCondition;
import app.user.bean.UserPage;
import app.user.bean.UserProfile;
import app.user.listener.bean.RealNameCertInfo;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Takes no parameters; the type inside BaseResponse decides how the reply's data is converted,
     * here into GlobalConfig.
     */
    @GET("config/system")
    Call<BaseResponse<GlobalConfig>> getSystemConfig();

    @GET("regions")
    Call<BaseResponse<ArrayList<CityData>>> getRegions();

    /**
     * Sends mobile and code as form fields. It uses the same mobile key as sendVerifyCode and
     * returns the same LoginInfo payload as refreshToken.
     */
    @FormUrlEncoded
    @POST("auth/login")
    Call<BaseResponse<LoginInfo>> login(@Field("mobile") String mobile,
                                       @Field("code") String code);

    /**
     * Takes no arguments, so the request carries only what the HTTP client itself adds.
     */
    @POST("auth/refreshToken")
    Call<BaseResponse<LoginInfo>> refreshToken();

    /**
     * Same path as editProfile and getUserProfile, told apart only by HTTP method: POST here, PUT
     * for editProfile, GET for getUserProfile. marry_predict is the only int field, so callers
     * format every other number as a string. A null String field is left out of the form body
     * rather than sent empty.
     */
    @FormUrlEncoded
    @POST("user/profile")
    Call<BaseResponse<MineInfo>> updateProfile(@Field("attach_id") String attachId,
                                               @Field("nickname") String nickname,
                                               @Field("sex") String sex,
                                               @Field("height") String height,
                                               @Field("salary_min") String salaryMin,
                                               @Field("salary_max") String salaryMax,
                                               @Field("degree") String degree,
                                               @Field("province_code") String provinceCode,
                                               @Field("city_code") String cityCode,
                                               @Field("marry_predict") int marryPredictDay);
    /**
     * PUT with a form body carrying attach_id, the same kind of value uploadFile's AttachInfo
     * exposes through getAttachId. The result type matches AvatarUpdateCallback.
     */
    @FormUrlEncoded
    @PUT("user/avatar")
    Call<BaseResponse<BaseUserInfo>> updateAvatar(@Field("attach_id") String attachId);

    /**
     * type and degree are ints and the other scalar fields are strings. Because attach_ids[] is a
     * List field, Retrofit repeats the key once per element: two ids give
     * attach_ids[]=a&attach_ids[]=b, and an empty list adds no key. The result type matches
     * CertCallback.
     */
    @FormUrlEncoded
    @POST("user/certApply")
    Call<BaseResponse<RealNameCertInfo>> applyCertification(@Field("type") int type,
                                                            @Field("realname") String realName,
                                                            @Field("identity_no") String identityNo,
                                                            @Field("house_city") String houseCity,
                                                            @Field("car_brand") String carBrand,
                                                            @Field("graduate_school") String school,
                                                            @Field("degree") int degree,
                                                            @Field("attach_ids[]")List<String> attachIds);

    @GET("user/certs")
    Call<BaseResponse<ArrayList<CertInfo>>> getCerts();

    /**
     * Posts certify_id to the alipay realname path; the reply data is left as an untyped
     * JsonObject.
     */
    @FormUrlEncoded
    @POST("callback/alipay/realname")
    Call<BaseResponse<JsonObject>> verifyAlipayRealname(@Field("certify_id") String certId);

    @GET("index/overview")
    Call<BaseResponse<HomeData>> getHomeOverview();

    @GET("user/overview")
    Call<BaseResponse<UserProfile>> getUserOverview();

    @GET("user/mine")
    Call<BaseResponse<MineInfo>> getMyInfo();

    /**
     * Paged read whose type, page_index and page_size all go in the query string. It returns the
     * same RelationPage payload as getBlacklist.
     */
    @GET("user/stat/details")
    Call<BaseResponse<RelationPage>> getStatDetails(@Query("type") int type,
                                                    @Query("page_index") int index,
                                                    @Query("page_size") int size);

    @POST("auth/logout")
    Call<BaseResponse<JsonObject>> logout();

    /**
     * Paged like getStatDetails but without a type parameter.
     */
    @GET("index/hotUsers")
    Call<BaseResponse<TabHomeHotUserInfo>> getHotUsers(@Query("page_index") int pageIndex,
                                                       @Query("page_size") int pageSize);
    @GET("index/coverUsers")
    Call<BaseResponse<ArrayList<BaseUserInfo>>> getCoverUsers();

    /**
     * uid travels as a query parameter; a null id drops it from the URL entirely.
     */
    @GET("user/detail")
    Call<BaseResponse<UserDetail>> getUserDetail(@Query("uid") String id);

    /**
     * The result type matches FavorCallback, whose FavorInfo.isFavor() chooses the icon it shows.
     */
    @FormUrlEncoded
    @POST("user/favor")
    Call<BaseResponse<FavorInfo>> favorUser(@Field("uid") String uid);

    /**
     * is_sync is an int; attach_ids[] is repeated once per element, as in applyCertification.
     */
    @FormUrlEncoded
    @POST("user/news")
    Call<BaseResponse<JsonObject>> publishNews(@Field("content") String content,
                                               @Field("attach_ids[]") List<String> attachIds,
                                               @Field("address") String address,
                                               @Field("is_sync") int isSync);

    /**
     * The result type matches ThumbUpCallback, which shows the returned positive count in a
     * TextView.
     */
    @FormUrlEncoded
    @POST("user/news/thumbUp")
    Call<BaseResponse<LikeCount>> thumbUpNews(@Field("news_id") String newsId);

    @GET("user/newses/all")
    Call<BaseResponse<PageResult>> getAllNews(@Query("page_index") int pageIndex,
                                               @Query("page_size") int pageSize);


    /**
     * Sends only the mobile, under the same field name that login uses.
     */
    @FormUrlEncoded
    @POST("auth/code")
    Call<BaseResponse<JsonObject>> sendVerifyCode(@Field("mobile") String mobile);

    @GET("user/match")
    Call<BaseResponse<MatchInfo>> getMatch();

    @GET("user/match/leftTimes")
    Call<BaseResponse<LeftTimes>> getMatchLeftTimes();

    /**
     * getNewsList and getAlbums share the paging parameters plus a uid; passing null leaves uid
     * out of the query.
     */
    @GET("user/newses")
    Call<BaseResponse<PostPage>> getNewsList(@Query("page_index") int pageIndex,
                                             @Query("page_size") int pageSize,
                                             @Query("uid") String userId);

    @GET("user/albums")
    Call<BaseResponse<UserPage>> getAlbums(@Query("page_index") int pageIndex,
                                           @Query("page_size") int pageSize,
                                           @Query("uid") String userId);

    /**
     * This DELETE has no form body, so the ids go in the query string as repeated ids[] keys.
     */
    @DELETE("user/albums")
    Call<BaseResponse<JsonObject>> deleteAlbums(@Query("ids[]")List<String> ids);

    @GET("user/news/msg")
    Call<BaseResponse<HisNewsPage>> getNewsMessages(@Query("page_index") int pageIndex,
                                                    @Query("page_size") int pageSize);

    /**
     * Reads from the same path that updateProfile and editProfile write to.
     */
    @GET("user/profile")
    Call<BaseResponse<EditUserInfo>> getUserProfile(@Query("uid") String uid);

    @GET("user/loveStd")
    Call<BaseResponse<SearchCondition>> getLoveStandard();

    /**
     * Same path as getLoveStandard: GET reads and this POST writes. All fifteen fields are
     * strings, including the min and max bounds.
     */
    @FormUrlEncoded
    @POST("user/loveStd")
    Call<BaseResponse<JsonObject>> saveLoveStandard(@Field("age_min") String ageMin,
                                                    @Field("age_max") String ageMax,
                                                    @Field("height_min") String heightMin,
                                                    @Field("height_max") String heightMax,
                                                    @Field("salary_min") String salaryMin,
                                                    @Field("salary_max") String salaryMax,
                                                    @Field("province_code") String provinceCode,
                                                    @Field("city_code") String cityCode,
                                                    @Field("home_province_code") String homeProvinceCode,
                                                    @Field("home_city_code") String homeCityCode,
                                                    @Field("weight_min") String weightMin,
                                                    @Field("weight_max") String weightMax,
                                                    @Field("marry_status") String marryStatus,
                                                    @Field("child_status") String childStatus,
                                                    @Field("constellation") String constellation);

    /**
     * PUT on user/profile. Unlike updateProfile it has no attach_id or sex field and sends
     * marry_predict as a string.
     */
    @FormUrlEncoded
    @PUT("user/profile")
    Call<BaseResponse<JsonObject>> editProfile(@Field("memo") String memo,
                                               @Field("nickname") String nickname,
                                               @Field("height") String height,
                                               @Field("salary_min") String salaryMin,
                                               @Field("salary_max") String salaryMax,
                                               @Field("degree") String degree,
                                               @Field("nation") String nation,
                                               @Field("marry_status") String marryStatus,
                                               @Field("marry_predict") String marryPredict,
                                               @Field("child_status") String childStatus,
                                               @Field("grad_school") String schoolName,
                                               @Field("job") String job,
                                               @Field("weight") String weight,
                                               @Field("province_code") String provinceCode,
                                               @Field("city_code") String cityCode,
                                               @Field("home_province_code") String homeProvinceCode,
                                               @Field("home_city_code") String homeCityCode);

    @FormUrlEncoded
    @POST("user/feedback")
    Call<BaseResponse<JsonObject>> submitFeedback(@Field("content") String content,
                                                  @Field("attach_ids[]") List<String> attachIds);

    /**
     * The singular user/album path adds entries; the plural user/albums path lists and deletes
     * them.
     */
    @FormUrlEncoded
    @POST("user/album")
    Call<BaseResponse<JsonObject>> addAlbum(@Field("attach_ids[]")List<String> ids);

    /**
     * Multipart upload where each MultipartBody.Part in the list becomes one part exactly as the
     * caller built it. Part names and file bodies are therefore set by the caller, not by
     * annotations.
     */
    @Multipart
    @POST("message/chat")
    Call<BaseResponse<JsonObject>> sendChatFile(@Part List<MultipartBody.Part> body);

    /**
     * Same multipart shape as sendChatFile; the result type matches FileUploadCallback.
     */
    @Multipart
    @POST("attach/uploadFile")
    Call<BaseResponse<AttachInfo>> uploadFile(@Part List<MultipartBody.Part> body);

    @GET("user/news")
    Call<BaseResponse<NewsItem>> getNewsDetail(@Query("news_id") String newsId);

    /**
     * replyComment targets a comment_id and commentNews targets a news_id; both return a Post.
     */
    @FormUrlEncoded
    @POST("user/news/commentReply")
    Call<BaseResponse<Post>> replyComment(@Field("comment_id") String commentId,
                                              @Field("content") String content);
    @FormUrlEncoded
    @POST("user/news/comment")
    Call<BaseResponse<Post>> commentNews(@Field("news_id") String newsId,
                                             @Field("content") String content);

    @GET("user/blacklists")
    Call<BaseResponse<RelationPage>> getBlacklist(@Query("page_index") int pageIndex,
                                                  @Query("page_size") int pageSize);

    /**
     * Adding sends black_uid in a form body, while removeFromBlacklist sends it as a query
     * parameter because its DELETE has no form body.
     */
    @FormUrlEncoded
    @POST("user/blacklist")
    Call<BaseResponse<JsonObject>> addToBlacklist(@Field("black_uid") String uid);


    @DELETE("user/blacklist")
    Call<BaseResponse<JsonObject>> removeFromBlacklist(@Query("black_uid") String uid);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * uids[] is repeated once per id in the query string.
     */
    @GET("message/chat/users")
    Call<BaseResponse<ArrayList<BaseUserInfo>>> getChatUsers(@Query("uids[]")List<String> ids);

    /**
     * The argument named cid is sent under the form key out_uid.
     */
    @FormUrlEncoded
    @POST("message/push/user")
    Call<BaseResponse<JsonObject>> pushToUser(@Field("out_uid") String cid);

}
