package api;

import android.os.Build;

import app.chat.media.LocationHelper;
import app.chat.media.UserSession;

import app.support.lang.text.StringFormatter;

import g.B;
import g.I;
import g.N;
import g.a.c.g_2;

import java.io.IOException;

public class CommonHeaderInterceptor implements B {

  @Override public N a(B.a_2 chain) throws IOException {

    I.a_2 builder = ((g_2) chain).f.c();
    builder.c.a("longitude", LocationHelper.lastLocation.getLongitude() + "");
    builder.c.a("latitude", LocationHelper.lastLocation.getLatitude() + "");
    builder.c.a("os_type", "2");
    builder.c.a("app_version", "1.0.0");
    builder.c.a("device_model", "Android_" + Build.MODEL + "_" + Build.VERSION.RELEASE);
    builder.c.a("device_id", Build.SERIAL);

    UserSession userSession = UserSession.Holder.INSTANCE;
    if (userSession.isLoggedIn()){
      builder.c.a("authorization", StringFormatter.newBuilder("Bearer ").append(userSession.getAccessToken2()).toString());
    }

    I request = builder.a();
    g_2 realChain = (g_2) chain;
    return realChain.a(request, realChain.b, realChain.c, realChain.d_4);

  }
}
