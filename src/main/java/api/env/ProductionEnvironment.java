/*
 * Uses the api.baseUrl system property as the base URL, or a fixed production address when it is
 * unset.
 */
package api.env;

public class ProductionEnvironment extends ApiEnvironment {

  @Override public String getBaseUrl() {
    return System.getProperty("api.baseUrl", "http://api.service.example/api/");
  }
}
