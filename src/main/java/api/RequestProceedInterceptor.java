/*
 * Passes each request on to the next link in the OkHttp chain unchanged and returns its response.
 */
package api;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class RequestProceedInterceptor implements Interceptor {

  @Override public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    return chain.proceed(request);
  }
}
