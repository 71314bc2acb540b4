/*
 * Keeps one StubServer for the whole test JVM. fresh() stops the last one, starts a new one on
 * port 0, sets api.baseUrl to its URL and drops the app's cached Retrofit instance, so the next
 * client is built on that URL.
 */
package testsupport;

import api.RetrofitManager;
import backend.StubServer;

/** Starts a stand-in backend of its own for each test and points the app's base URL at it. */
public final class Backend {

  private static StubServer server;

  private Backend() {
  }

  /** A fresh backend, seeded anew; the one before it stops. */
  public static StubServer fresh() {
    if (server != null) {
      server.stop();
    }
    try {
      server = StubServer.start(0);
    } catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
    System.setProperty("api.baseUrl", server.baseUrl());
    // the app builds its HTTP client once, on the base URL of that time
    RetrofitManager.Holder.INSTANCE.retrofit = null;
    return server;
  }

  public static StubServer server() {
    return server;
  }
}
