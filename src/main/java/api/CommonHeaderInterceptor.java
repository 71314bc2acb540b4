/*
 * Stamps every outgoing request with client headers and forwards the rebuilt request down the
 * chain. The headers are the last known longitude and latitude from LocationHelper, fixed os_type
 * and app_version values, the device model with its Android release, and the device serial.
 * RetrofitManager registers this interceptor before the pass-through one.
 */
package api;

import android.os.Build;

import app.chat.media.LocationHelper;
import app.chat.media.UserSession;

import app.common.util.StringFormatter;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class CommonHeaderInterceptor implements Interceptor {

  @Override public Response intercept(Chain chain) throws IOException {

    Request.Builder builder = chain.request().newBuilder();
    builder.addHeader("longitude", LocationHelper.lastLocation.getLongitude() + "");
    builder.addHeader("latitude", LocationHelper.lastLocation.getLatitude() + "");
    builder.addHeader("os_type", "2");
    builder.addHeader("app_version", "1.0.0");
    builder.addHeader("device_model", "Android_" + Build.MODEL + "_" + Build.VERSION.RELEASE);
    builder.addHeader("device_id", Build.SERIAL);

    UserSession userSession = UserSession.Holder.INSTANCE;
    // A logged-out session sends no authorization header; otherwise the access token goes out as
    // "Bearer <token>".
    if (userSession.isLoggedIn()){
      builder.addHeader("authorization", StringFormatter.newBuilder("Bearer ").append(userSession.getAccessToken()).toString());
    }

    Request request = builder.build();
    return chain.proceed(request);

  }
}
