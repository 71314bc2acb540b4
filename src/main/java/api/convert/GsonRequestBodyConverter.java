package api.convert;

import d.e.a.d.c_2;
import d.e.a.i_2;
import d.e.a.u;

import g.C;
import g.J;

import h.g_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter<T, J> {
  public static final C MEDIA_TYPE = C
      .a("application/json; charset=UTF-8");
  public static final Charset UTF8 = Charset.forName("UTF-8");

  public final i_2 gson;
  public final u<T> adapter;

  public GsonRequestBodyConverter(i_2 gson, u<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public J convert(T value) throws IOException {
    g_2 buffer = new g_2();
    OutputStreamWriter writer = new OutputStreamWriter(buffer.k(), UTF8);
    c_2 jsonWriter = gson.a(writer);
    adapter.a(jsonWriter, value);
    jsonWriter.close();
    return new J(MEDIA_TYPE, buffer.l());
  }
}
