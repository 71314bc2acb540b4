/*
 * Static helpers for the app. Most methods get the shared RetrofitManager's ApiService, enqueue
 * one asynchronous call and return at once, leaving the response to a dedicated callback class.
 * The others read screen metrics and do dp conversion, load Fresco thumbnails, format chat message
 * times and summaries, check permissions, and map profile code strings to display labels. State is
 * shared through static fields: initScreenMetrics must run before dpToPx gives non-zero results,
 * and mainHandler must be assigned before uploadMedia is called.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.internal.Streams;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velbevo.marryme.homepages.bean.GlobalConfig;

import app.callback.ApiService;
import app.callback.CertCallback;
import app.callback.CommentCallback;
import app.callback.FavorCallback;
import app.callback.FileUploadCallback;
import app.callback.GlobalConfigCallback;
import app.callback.MineInfoCallback;
import app.callback.NoOpCallback;
import app.callback.ReplyCallback;
import app.callback.ResultToastCallback;
import app.callback.SaveTokenCallback;
import app.callback.SilentCallback;
import app.callback.AddToBlacklistCallback;
import app.callback.ThumbUpCallback;
import app.callback.SendVerifyCodeCallback;
import app.callback.CityListTypeToken;
import app.callback.CacheListCallback;
import app.callback.UploadingNotice;
import api.RetrofitManager;
import app.chat.media.CachedItemList;
import app.common.util.DelegatingCallback;
import app.common.util.PreferenceHelper;
import app.common.util.event.EventBus;
import app.common.util.PermissionCallback;
import app.common.util.PermissionRequester;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class AppUtils {

    /**
     * The single attachment id is wrapped in a one-element list because addAlbum takes a list;
     * ResultToastCallback handles the response.
     */
    public static void addAlbumPhoto(String attachId) {
        RetrofitManager.Holder.INSTANCE.create(ApiService.class)
                .addAlbum(Collections.singletonList(attachId))
                .enqueue(new ResultToastCallback());
    }

    /**
     * Returns before the response arrives; MineInfoCallback handles the result.
     */
    public static void fetchMyInfo() {
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).getMyInfo()
                .enqueue(new MineInfoCallback());
    }

    // 认证
    public static void applyCertification(int certType,
                                     String name,
                                     String cardNo,
                                     String houseCity,
                                     String carBrand,
                                     String school,
                                     int degree,
                                     ArrayList<String> fileList) {
        // Every field is sent in one request whatever the certification type; certType is also
        // handed to CertCallback so the response can be handled per type.
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).applyCertification(certType,
                name, cardNo, houseCity, carBrand, school, degree, fileList)
                .enqueue(new CertCallback(certType));
    }

    public static void replyComment(String commentId, String content) {
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).replyComment(commentId, content)
                .enqueue(new ReplyCallback());
    }

    public static void commentNews(String newsId, String content) {
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).commentNews(newsId, content)
                .enqueue(new CommentCallback());
    }

    // 通知
    public static boolean isNotificationEnabled(Context context) {
        // Reports the app-level notification switch for the given context.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void refreshToken() {
        // SaveTokenCallback receives the refreshed-token response.
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).refreshToken()
                .enqueue(new SaveTokenCallback());
    }

    public static void sendVerifyCode(String phone) {
        RetrofitManager.Holder.INSTANCE.create(ApiService.class)
                .sendVerifyCode(phone).enqueue(new SendVerifyCodeCallback());
    }

    /**
     * notifyListeners is only forwarded to GlobalConfigCallback, which decides what to do with the
     * fetched config.
     */
    public static void fetchSystemConfig(boolean notifyListeners) {
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).getSystemConfig()
                .enqueue(new GlobalConfigCallback(notifyListeners));
    }


    /**
     * requesterHash, path and sourceType are not sent to the server except sourceType; all three
     * go to FileUploadCallback so the response can be matched to its caller.
     */
    public static void uploadMedia(int requesterHash, String path, File file, int sourceType) {
        // 通知用户上传中
        UploadingNotice uploadingNotice = new UploadingNotice();
        // The uploading notice is posted before the request is built, so the user sees it at once;
        // mainHandler must already be assigned or this throws NullPointerException.
        mainHandler.post(uploadingNotice);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The whole file becomes the body of the part named "file", keeping its own file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addPart(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
        // Appending "" turns the int into its decimal text, e.g. 2 becomes "2".
        builder.addFormDataPart("source_type", sourceType + "");

        // Only the list of parts is passed, so the ApiService method builds the request from the
        // individual parts.
        RetrofitManager.Holder.INSTANCE
                .create(ApiService.class)
                .uploadFile(builder.build().parts())
                .enqueue(new FileUploadCallback(path, sourceType, requesterHash));
    }

    /**
     * Answers in three tiers, always by posting the same EventBus event carrying the region list:
     * synchronously on a memory or disk hit, or later through CacheListCallback after a server
     * fetch.
     */
    public static void loadRegions(Context context) {
        // 1.有内存缓存 -> use in mem cache -> return
        // 2.没内存缓存 -> 有disk缓存 -> fetch from disk -> return
        // 3.都无 -> fetch from server -> return

        // 2131165190: 区域列表就绪事件
        if (CachedItemList.Holder.INSTANCE.getItems() != null) {
            EventBus.getInstance().post(2131165190,
                    new Object[]{CachedItemList.Holder.INSTANCE.getItems()});
            return;
        }

        // An empty default means nothing has been saved yet, so the disk tier is skipped.
        if (!TextUtils.isEmpty(PreferenceHelper.getString(context, PreferenceHelper.AppPrefKeys.ALL_CITIES, ""))) {
            String cityJson = PreferenceHelper.getString(context, PreferenceHelper.AppPrefKeys.ALL_CITIES, "");
            // The saved JSON is parsed with the shared Gson into the list type given by
            // CityListTypeToken.
            ArrayList regions = RetrofitManager.Holder.INSTANCE.gson.fromJson(cityJson,
                    new CityListTypeToken().getType());
            // A null or empty parse result falls through to the server fetch instead of posting an
            // empty list.
            if (regions != null && regions.size() > 0) {
                // Storing the parsed list in memory makes the next call take the first branch
                // without reading preferences again.
                CachedItemList.Holder.INSTANCE.items = regions;
                EventBus.getInstance().post(2131165190,
                        new Object[]{CachedItemList.Holder.INSTANCE.getItems()});
                return;
            }
        }


        // load from server
        RetrofitManager.Holder.INSTANCE.create(ApiService.class)
                .getRegions().enqueue(new CacheListCallback(context));
    }

    /**
     * volatile so a handler assigned on one thread is seen by threads that later call uploadMedia.
     */
    public volatile static android.os.Handler mainHandler;
    /**
     * Compared with equals in isUnsafeMethod.
     */
    private static final String METHOD_GET = "GET";
    private static final String METHOD_HEAD = "HEAD";

    public static GlobalConfig globalConfig;

    // android code start
    public static void initScreenMetrics(Context context) {
        // A null context leaves the previous values, which stay 0 until a call succeeds.
        if (context == null) return;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /**
     * Written only by initScreenMetrics; they keep the values from its last call rather than
     * tracking later changes.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;


    /**
     * Adding 0.5 rounds positive values to the nearest pixel, e.g. 10dp at density 2.75 is 27.5 +
     * 0.5 = 28. The density is set by initScreenMetrics when the app starts.
     */
    public static int dpToPx(float dpValue) {
        // Before initScreenMetrics has run, density is 0, so any input gives (int)(0 + 0.5) = 0.
        return (int) (dpValue * density + 0.5f);
    }

    // 按系统屏幕密度换算
    public static int dpToPixelsBySystem(float dpValue) {
        // Reads density from the system resources on every call, so it does not depend on
        // initScreenMetrics, e.g. 4dp at density 3.0 is 12 + 0.5 = 12.5, truncated to 12.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void addToBlacklist(String uid) {
        // The uid also goes to AddToBlacklistCallback so the response can be tied to that user.
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).addToBlacklist(uid).enqueue(new AddToBlacklistCallback(uid));
    }

    // 主动推送到用户
    public static void pushToUser(String clientId) {
        // SilentCallback receives the response.
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).pushToUser(clientId).enqueue(new SilentCallback());
    }

    /**
     * Any method other than exactly "GET" or "HEAD" counts; the check is case-sensitive, so "get"
     * is treated as unsafe, and a null method throws NullPointerException.
     */
    public static boolean isUnsafeMethod(String method) {
        return !method.equals(METHOD_GET)
                && !method.equals(METHOD_HEAD);
    }

    // validation code start
    public static void checkArgument(boolean b) {
        // Throws with no message, so callers get no detail on which check failed.
        if (!b) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the same object so the check can be used inline in an expression.
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static boolean isEmpty(CharSequence text) {
        // Null and zero-length text both count as empty; whitespace-only text does not.
        return text == null || text.length() == 0;
    }

    public static Writer writerForAppendable(Appendable appendable) {
        // A Writer is returned as it is; any other Appendable gets Gson's adapter from Streams.
        return appendable instanceof Writer ? (Writer) appendable : Streams.writerForAppendable(appendable);
    }

    // image load code start
    public static void loadThumbnail(SimpleDraweeView imgView, Uri uri, int sizePx) {
        // A null uri leaves the view untouched, so it keeps whatever it showed before.
        if (uri == null) return;

        // sizePx is passed as both width and height, so the decode target is square.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(new ResizeOptions(sizePx, sizePx, 2048, 0.6666667f))
                .build();
        // Passing the view's current controller lets Fresco reuse it when attaching the new
        // request.
        imgView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(imgView.getController())
                .setImageRequest(request)
                .build());

    }

    public static void loadThumbnail(SimpleDraweeView imgView, String url, int sizePx) {
        // Null or empty URLs are skipped like a null Uri; anything else is parsed and passed to
        // the Uri overload.
        if (TextUtils.isEmpty(url)) return;
        loadThumbnail(imgView, Uri.parse(url), sizePx);
    }

    public static String formatMessageTime(EMMessage emMessage) {
        // A null message gives an empty string rather than an exception.
        if (emMessage == null)
            return "";

        Date date = new Date();
        Date currentDate = new Date(System.currentTimeMillis());
        // The message timestamp is in milliseconds, set on a Date created for it.
        date.setTime(emMessage.getMsgTime());

        // Equal yyyyMMdd strings mean the same calendar day in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String messageDay = formatter.format(date);
        String today = formatter.format(currentDate);

        // Same day shows hour and minute only; the hour is not padded but the minute is, e.g. 9
        // hours 5 minutes gives "9:05".
        if (messageDay.equals(today)) {
            int hour = date.getHours();
            int minute = date.getMinutes();
            return hour + ":" + (minute < 10 ? "0" : "") + minute;
        } else {
            // getYear counts years since 1900 for both dates, so equal values mean the same
            // calendar year; then the month and day are shown without the year.
            if (date.getYear() == currentDate.getYear()) {
                SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日");
                return dayFormat.format(date);
            } else {
                // Messages from another year also show the four-digit year before the month and
                // day.
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd");
                return dayFormat.format(date);
            }
        }
    }

    public static String getMessageSummary(EMMessage message) {
        // Text messages return their full text; image, video and voice messages get bracketed
        // placeholders; any other type gets a generic unknown-type label.
        if (message.getType() == EMMessage.Type.TXT) {
            // Relies on a TXT message having an EMTextMessageBody; any other body class would
            // throw ClassCastException.
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        if (message.getType() == EMMessage.Type.IMAGE) {
            return "[图片]";
        }
        if (message.getType() == EMMessage.Type.VIDEO) {
            return "[视频]";
        }
        if (message.getType() == EMMessage.Type.VOICE) {
            return "[语音]";
        }
        return "[未知消息类型]";
    }

    public static void sendChatFile(String target, String type, String content, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // The file part is optional, so a text-only message can be sent with a null file.
        if (file != null) {

            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addPart(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
        }
        // target_uid and type are always sent; content is added only when it is non-empty.
        builder.addFormDataPart("target_uid", target);
        builder.addFormDataPart("type", type);
        if (!TextUtils.isEmpty(content)) {
            builder.addFormDataPart("content", content);
        }

        // NoOpCallback receives the response.
        RetrofitManager.Holder.INSTANCE
                .create(ApiService.class)
                .sendChatFile(builder.build().parts())
                .enqueue(new NoOpCallback());
    }

    public static void thumbUpNews(TextView textView, String newsId) {
        // The TextView and news id go to ThumbUpCallback so they are available when the response
        // arrives.
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).thumbUpNews(newsId).enqueue(new ThumbUpCallback(textView, newsId));
    }

    public static void favorUser(TextView textView, String uid) {
        // The TextView and uid go to FavorCallback together with the response.
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).favorUser(uid).enqueue(new FavorCallback(textView, uid));
    }


    /**
     * Keeps only the encoded path and query, dropping scheme and host, e.g. path /a/b with query
     * x=1 gives "/a/b?x=1", and with no query just "/a/b".
     */
    public static String urlWithQuery(HttpUrl url) {
        String base = url.encodedPath();
        String query = url.encodedQuery();
        if (query == null) {
            return base;
        } else {
            return base + "?" + query;
        }
    }

    /**
     * Returns the permissions not yet granted, in input order; a null array gives an empty array,
     * and a null context makes every permission count as denied.
     */
    public static String[] filterDeniedPermissions(Context context, String[] original) {
        if (original == null) return new String[0];
        ArrayList<String> result = new ArrayList<>();
        for (String permission : original) {
            boolean granted = context != null
                    && ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                result.add(permission);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // The caller's callback is wrapped in DelegatingCallback before it is handed to
        // PermissionRequester.
        PermissionRequester.request(activity, permissions, new DelegatingCallback(callback));
    }

    /**
     * Return the appropriate text of given salary range, in units of w
     *
     * @param min 年薪下限
     * @param max 年薪上限
     * @return 相应选项描述
     */
    public static String formatSalaryRange(String min, String max) {
        // The min check runs first, so min "0" gives the below-5w label even when max is "1000";
        // otherwise e.g. "10" and "20" give "10w ~ 20w"; non-numeric input throws
        // NumberFormatException.
        if (Integer.valueOf(min).intValue() <= 0) {
            return "5w以下";
        }
        if (Integer.valueOf(max).intValue() >= 1000) {
            return "100w以上";
        }
        return min + "w ~ " + max + "w";
    }

    /**
     * Return the array of age options
     *
     * @return 年龄选项集
     */
    public static ArrayList<String> getAgeOptions() {
        ArrayList<String> options = new ArrayList<String>();

        // Yields the strings "30" to "200" inclusive, 171 options.
        for (int index = 30; index < 201; index++) {
            options.add(String.valueOf(index));
        }

        return options;
    }

    /**
     * Return the array of height options
     *
     * @return 身高选项集
     */
    public static ArrayList<String> getHeightOptions() {
        ArrayList<String> options = new ArrayList<String>();

        // Yields the strings "140" to "220" inclusive, 81 options.
        for (int index = 140; index < 221; index++) {
            options.add(String.valueOf(index));
        }

        return options;
    }

    /**
     * Return the array of marital status options
     *
     * @return 婚姻选项集
     */
    public static ArrayList<String> getMaritalStatusOptions() {
        ArrayList<String> options = new ArrayList<String>();

        // The order matches the codes in getMaritalText: an option's index plus one is its code,
        // e.g. index 0 is code "1".
        options.add("离异");
        options.add("丧偶");
        options.add("未婚");

        return options;
    }

    /**
     * Return the array of yes & no options
     *
     * @return 有无选项集
     */
    public static ArrayList<String> getYesNoOptions() {
        ArrayList<String> options = new ArrayList<String>();

        // Same order as the codes in getYesNoText, with "1" first and "2" second.
        options.add("有");
        options.add("无");

        return options;
    }

    /**
     * Return the appropriate text of given marital status code
     *
     * @param value 婚姻状态值
     * @return 相应婚恋描述
     */
    public static String getMaritalText(String value) {
        String text = null;

        // A null value throws NullPointerException in the string switch; unknown codes give an
        // empty string.
        switch (value) {
            case "1":
                text = "离异";
                break;
            case "2":
                text = "丧偶";
                break;
            case "3":
                text = "未婚";
                break;
            default:
                text = "";
                break;
        }

        return text;
    }

    /**
     * Looks up the platform's internal status-bar height dimension by reflection and resolves it
     * to pixels; any failure, including a null context, is caught, printed and gives 0.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> dimenClass = null;
        Object dimens = null;
        Field field = null;
        int resId = 0, statusBarHeight = 0;
        try {
            dimenClass = Class.forName("com.android.internal.R$dimen");
            // An instance is created only to pass to field.get.
            dimens = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            // The field value is converted to text and parsed back to int to get the resource id.
            resId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    // 求屏幕的宽度
    public static int getScreenWidth(Context context) {
        // Unlike the cached screenWidth field, this reads the current metrics on every call; a
        // null context gives 0.
        if (context == null)
            return 0;

        int width = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        return width;
    }

    // 求屏幕的高度
    public static int getScreenHeight(Context context) {
        // Same as getScreenWidth but returns heightPixels; a null context gives 0.
        if (context == null)
            return 0;

        int height = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        height = outMetrics.heightPixels;
        return height;
    }

    public static String getWithinPeriodText(String value) {
        String text = null;

        // Codes "1" to "3" map to within half a year, one year and two years; anything else gives
        // an empty string, and null throws.
        switch (value) {
            case "1":
                text = "半年内";
                break;
            case "2":
                text = "一年内";
                break;
            case "3":
                text = "两年内";
                break;

            default:
                text = "";
                break;
        }

        return text;
    }

    /**
     * Return the appropriate text of given education level code.
     *
     * @param value 学历值
     * @return 相应学历描述
     */
    public static String getEducationLevel(String value) {
        String text = null;

        // Codes "1" to "6" go from below junior college up to postdoctoral; anything else gives an
        // empty string, and null throws.
        switch (value) {
            case "1":
                text = "专科以下";
                break;
            case "2":
                text = "专科";
                break;
            case "3":
                text = "本科";
                break;
            case "4":
                text = "硕士";
                break;
            case "5":
                text = "博士";
                break;
            case "6":
                text = "博士后";
                break;
            default:
                text = "";
                break;
        }

        return text;
    }

    /**
     * Return the appropriate text of yes or no code
     *
     * @param value 有无的输入值
     * @return 相应描述
     */
    public static String getYesNoText(String value) {
        String text = null;

        // "1" means has and "2" means has not; anything else gives an empty string, and null
        // throws.
        switch (value) {
            case "1":
                text = "有";
                break;
            case "2":
                text = "无";
                break;
            default:
                text = "";
                break;
        }

        return text;
    }

}
