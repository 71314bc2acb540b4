/*
 * Callback for requests whose result is ignored: both the reply and any failure are dropped with
 * no toast, event or state change.
 */
package app.callback;

import com.velbevo.marryme.apiservice.convert.BaseResponse;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NoOpCallback implements Callback<BaseResponse<JsonObject>> {

  @Override
  public void onResponse(Call<BaseResponse<JsonObject>> call,
      Response<BaseResponse<JsonObject>> response) {
    // do nothing
  }

  @Override
  public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
    // do nothing
  }
}
