/*
 * Drives the app's Retrofit client against a local backend. One test checks the envelope rule that
 * code "0" carries data and a wrong login carries a message; the other serves broken bodies from a
 * throwaway HttpServer and requires execute to throw an IOException rather than return a parsed
 * answer.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.callback.ApiService;
import backend.StubServer;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.login.bean.LoginInfo;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Backend;

/** The API layer as the app joins it: RetrofitManager, its interceptors and the Gson converters. */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

  @Before public void backend() {
    // Runs before each test, so every test starts from whatever Backend.fresh() sets up.
    Backend.fresh();
  }

  @Test public void zeroCodeGivesDataOtherCodeGivesMessage() throws Exception {
    ApiService api = RetrofitManager.Holder.INSTANCE.create(ApiService.class);
    assertTrue(api.sendVerifyCode("13800000007").execute().body().isSuccessFull());

    // A wrong code is answered with a non-success envelope and a message, not with an exception.
    BaseResponse<LoginInfo> wrong = api.login("13800000007", "000000").execute().body();
    assertFalse(wrong.isSuccessFull());
    assertFalse(wrong.getMessage().isEmpty());

    // lastCode reads back the code issued by the sendVerifyCode call above, so this login uses the
    // right code.
    BaseResponse<LoginInfo> right =
        api.login("13800000007", StubServer.lastCode("13800000007")).execute().body();
    assertEquals("0", right.getResultCode());
    assertFalse(right.getData().getAccessToken().isEmpty());
  }

  /** A body that is no JSON, or one cut off before its length, fails the call, as a lost line does. */
  @Test public void badOrCutBodyFailsTheCall() throws Exception {
    String[] bodies = {"<html>502 Bad Gateway</html>", "{\"code\":\"0\",\"message\":\"\",\"data\":{}}"};
    for (String body : bodies) {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      // Port 0 lets the system choose a free port; one server per body, because the handler stops
      // its server after a single answer.
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", exchange -> {
        // the second body announces more bytes than it sends before the line drops
        exchange.sendResponseHeaders(200, body.startsWith("<") ? bytes.length : bytes.length + 100);
        exchange.getResponseBody().write(bytes);
        exchange.getResponseBody().flush();
        // Stopping from inside the handler drops the connection, so the client reads a body
        // shorter than announced.
        exchange.getHttpContext().getServer().stop(0);
      });
      server.start();
      System.setProperty("api.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
      // Cleared so create builds a new client after the base URL property changes, instead of
      // reusing one built for an earlier port.
      RetrofitManager.Holder.INSTANCE.retrofit = null;
      try {
        RetrofitManager.Holder.INSTANCE.create(ApiService.class).sendVerifyCode("13800000007").execute();
        fail("taken as an answer: " + body);
      } catch (IOException expected) {
      } finally {
        server.stop(0);
      }
    }
  }
}
