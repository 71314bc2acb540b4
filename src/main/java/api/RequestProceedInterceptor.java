package api;

import g.B;
import g.I;
import g.N;
import g.a.c.g_2;

import java.io.IOException;

public class RequestProceedInterceptor implements B {

  @Override public N a(B.a_2 chain) throws IOException {
    I request = ((g_2) chain).f;
    return ((g_2) chain).a(request);
  }
}
