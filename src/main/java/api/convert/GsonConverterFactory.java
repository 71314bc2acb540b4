package api.convert;

import d.e.a.i_2;
import d.e.a.u;

import g.M;
import g.P;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

  public i_2 gson;

  public GsonConverterFactory(i_2 gson) {
    this.gson = gson;
  }

  /**
   * ResponseBody-》T
   */
  @Override
  public Converter<P, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                               Retrofit retrofit) {

    u<?> adapter = gson.a(new d.e.a.c.a_2(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }

  /**
   * T-》RequestBody
   */
  @Override
  public Converter<?, M> requestBodyConverter(Type type,
                                                        Annotation[] parameterAnnotations,
                                                        Annotation[] methodAnnotations, Retrofit retrofit) {
    u<?> adapter = gson.a(new d.e.a.c.a_2(type));
    return new GsonRequestBodyConverter(gson, adapter);
  }
}
