/*
 * Callback that discards its result: neither a reply nor a failure causes a toast, event or state
 * change, so callers get fire-and-forget requests.
 */
package app.callback;

import com.velbevo.marryme.apiservice.convert.BaseResponse;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SilentCallback implements Callback<BaseResponse<JsonObject>> {

  @Override
  public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
    // do nothing
  }

  @Override
  public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
    // do nothing
  }
}
