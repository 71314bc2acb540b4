/*
 * Turns a JSON body into T after reading it as text and checking its "code" field. Code "0" parses
 * the whole text with the Gson adapter. Any other code shows the body's message as a toast on the
 * main thread, runs a code-specific action (token refresh, logout to the login screen, profile
 * setup or real-name certification) and returns a BaseResponse holding that code and message.
 */
package api.convert;

import android.content.Intent;
import android.text.TextUtils;

import app.chat.media.ActivityStack;
import app.chat.media.UserSession;
import app.util.AppUtils;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.login.LoginSplashActivity;
import com.velbevo.marryme.usercenter.InitProfileActivity;
import com.velbevo.marryme.usercenter.certification.CertRealNameActivity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

  public final TypeAdapter<T> adapter;
  public Gson gson;

  /**
   * These fields belong to the instance and persist between calls: a body without "code" returns
   * whatever code and message the previous convert left, which start as "0" and the default text.
   */
  public String code = "0";
  public String message = "暂不支持的状态码";
  public Object data = new Object();

  public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.adapter = adapter;
    this.gson = gson;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    JsonReader jsonReader = gson.newJsonReader(value.charStream());

    try {
      String json = ResponseBodies.readString(value);
      try {
        JSONObject rawJson = new JSONObject(json);
        if (rawJson.has("code")) {
          code = rawJson.getString("code");

          if (TextUtils.equals("0",code)){
            return adapter.fromJson(json);
          }
          // Read only for non-zero codes; a missing message throws, and that ends up as an
          // IOException.
          message = rawJson.getString("message");
          //主线程请使用
          AppUtils.mainHandler.post(new ShowMessageRunnable(this));
          switch (code){
            case "102002":
              AppUtils.refreshToken();
              break;
            case "102001":
            case "102003":
              UserSession.Holder.INSTANCE.clearLoginInfo();
              Intent intent = new Intent(ActivityStack.INSTANCE.getCurrent(), LoginSplashActivity.class);
              ActivityStack.INSTANCE.getCurrent().startActivity(intent);
              break;
            case "102004":
              intent = new Intent(ActivityStack.INSTANCE.getCurrent(), InitProfileActivity.class);
              ActivityStack.INSTANCE.getCurrent().startActivity(intent);
              break;
            case "102005":
              //进入实名认证页面
              intent=new Intent(ActivityStack.INSTANCE.getCurrent(),
                      CertRealNameActivity.class);
              ActivityStack.INSTANCE.getCurrent().startActivity(intent);
              break;
            case "102006":
              break;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        throw new IOException(e);
      }

      // The cast is unchecked, so for non-zero codes the caller's T must be BaseResponse or a
      // supertype of it.
      return (T) new BaseResponse().setResultCode(code).setMessage(message).setData(data);

    } finally {
      try {
        jsonReader.close();
      } catch (IOException e) {
      }
    }
  }


}
