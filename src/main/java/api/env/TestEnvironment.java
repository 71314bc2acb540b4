/*
 * Always returns the same fixed test base URL, with no override.
 */
package api.env;

public class TestEnvironment extends ApiEnvironment {

  @Override public String getBaseUrl() {
    return "http://test.service.example/api/";
  }
}
