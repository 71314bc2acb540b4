package api.env;

public class ProductionEnvironment extends ApiEnvironment {

  @Override public String getBaseUrl() {
    return "http://api.service.example/api/";
  }
}
