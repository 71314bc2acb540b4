package api;

import android.content.Context;

import api.convert.GsonConverterFactory;

import d.e.a.i_2;

import g.F;
import g.a.e_2;

import java.util.concurrent.TimeUnit;

import retrofit2.Platform;
import retrofit2.Retrofit;

import api.env.ApiEnvironments;

public class RetrofitManager {

  public Retrofit retrofit;
  public Context context;
  public F okHttpClient;

  public i_2 gson = new i_2();

  private RetrofitManager(){

  }

  public <T> T create(Class<T> tClass) {
    if (null == okHttpClient || null == retrofit) {
      F.a_2 clientBuilder = new F.a_2(new F());
      clientBuilder.y = e_2.a("timeout", 20L, TimeUnit.SECONDS);
      clientBuilder.A = e_2.a("timeout", 60L, TimeUnit.SECONDS);
      clientBuilder.z = e_2.a("timeout", 60L, TimeUnit.SECONDS);
      clientBuilder.a(new CommonHeaderInterceptor());
      clientBuilder.a(new RequestProceedInterceptor());

      okHttpClient = clientBuilder.a();
      Retrofit.Builder builder = new Retrofit.Builder(Platform.PLATFORM)
          .baseUrl(ApiEnvironments.current.getBaseUrl());
      if (gson == null) {
        throw new NullPointerException("gson == null");
      }
      retrofit = builder
          .addConverterFactory(new GsonConverterFactory(gson))
          .client(okHttpClient)
          .build();
    }

    return retrofit.create(tClass);
  }

  public static class InstanceHolder {

    public final static RetrofitManager INSTANCE = new RetrofitManager();
  }
}
