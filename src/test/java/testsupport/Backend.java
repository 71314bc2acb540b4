package testsupport;

import backend.StubServer;

/** Starts the stand-in backend once for the test JVM and points the app's base URL at it. */
public final class Backend {

  public static final StubServer SERVER = start();

  private Backend() {
  }

  private static StubServer start() {
    try {
      StubServer server = StubServer.start(0);
      System.setProperty("api.baseUrl", server.baseUrl());
      return server;
    } catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
