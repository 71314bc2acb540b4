package api.convert;

import g.C;
import g.P;

import h.g_2;
import h.i_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public class ResponseBodies {

  public static final Charset UTF8 = Charset.forName("UTF-8");

  public static String readString(P responseBody) {
    i_2 source = responseBody.source();
    try {
      source.d(Long.MAX_VALUE);
    } catch (IOException e) {
      e.printStackTrace();
    }
    g_2 buffer = source.c();

    Charset charset = UTF8;
    C contentType = responseBody.contentType();

    if (null != contentType) {
      try {
        charset = contentType.a(UTF8);
      } catch (UnsupportedCharsetException e) {
      }
    }
    return buffer.clone().a(charset);
  }
}
