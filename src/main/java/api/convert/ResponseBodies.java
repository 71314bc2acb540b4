/*
 * Reads a whole response body as a string without consuming it. It buffers the full source and
 * takes the charset from Content-Type, using UTF-8 when there is none or it is unsupported. It
 * then decodes a clone of the buffer, so the original bytes stay readable.
 */
package api.convert;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public class ResponseBodies {

  public static final Charset UTF8 = Charset.forName("UTF-8");

  public static String readString(ResponseBody responseBody) throws IOException {
    BufferedSource source = responseBody.source();
    try {
      source.request(Long.MAX_VALUE);
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
    Buffer buffer = source.buffer();

    Charset charset = UTF8;
    MediaType contentType = responseBody.contentType();

    if (null != contentType) {
      try {
        charset = contentType.charset(UTF8);
      } catch (UnsupportedCharsetException e) {
      }
    }
    return buffer.clone().readString(charset);
  }
}
