/*
 * Lists the selectable environments; current defaults to the first entry, the test environment.
 */
package api.env;

public class ApiEnvironments {

  public static ApiEnvironment[] ENVIRONMENTS = {
      new TestEnvironment(),
      new ProductionEnvironment()
  };

  public static ApiEnvironment current = ENVIRONMENTS[0];
}
