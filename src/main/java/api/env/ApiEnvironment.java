/*
 * Abstract source of the base URL that RetrofitManager hands to Retrofit.
 */
package api.env;

public abstract class ApiEnvironment {

  public abstract String getBaseUrl();
}
