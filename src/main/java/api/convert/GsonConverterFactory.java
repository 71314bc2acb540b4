/*
 * Plugs the shared Gson into Retrofit so that every request and response body goes through JSON.
 * For each body type Retrofit asks about, it looks up Gson's TypeAdapter for that type and wraps
 * it in a request or response converter.
 */
package api.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

  public Gson gson;

  public GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  /**
   * ResponseBody-》T
   */
  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                               Retrofit retrofit) {

    // The adapter is resolved from the body type Retrofit passes in; for example, a method
    // returning Call<BaseResponse> gets Gson's adapter for BaseResponse.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }

  /**
   * T-》RequestBody
   */
  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                        Annotation[] parameterAnnotations,
                                                        Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter(gson, adapter);
  }
}
