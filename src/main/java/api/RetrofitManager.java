/*
 * Builds one OkHttpClient and one Retrofit on the first create call and reuses them for every
 * later service interface. The header interceptor runs before the pass-through one. The base URL
 * is read from ApiEnvironments.current only at that first build.
 */
package api;

import android.content.Context;

import api.convert.GsonConverterFactory;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import api.env.ApiEnvironments;

public class RetrofitManager {

  public Retrofit retrofit;
  public Context context;
  public OkHttpClient okHttpClient;

  public Gson gson = new Gson();

  private RetrofitManager(){

  }

  public <T> T create(Class<T> tClass) {
    // Both objects are built together, so changing ApiEnvironments.current after the first create
    // call does not change the base URL in use.
    if (null == okHttpClient || null == retrofit) {
      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
      clientBuilder.connectTimeout(20L, TimeUnit.SECONDS);
      clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
      clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
      clientBuilder.addInterceptor(new CommonHeaderInterceptor());
      clientBuilder.addInterceptor(new RequestProceedInterceptor());

      okHttpClient = clientBuilder.build();
      Retrofit.Builder builder = new Retrofit.Builder()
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

  public static class Holder {

    /**
     * The shared instance; the private constructor leaves this as the only way to get one.
     */
    public final static RetrofitManager INSTANCE = new RetrofitManager();
  }
}
