package app.callback;

import com.velbevo.marryme.apiservice.convert.BaseResponse;

import d.e.a.p;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Behaves like NoOpCallback: neither a response nor a failure has any effect.
 */
public final class SilentCallback implements Callback<BaseResponse<p>> {

  @Override
  public void onResponse(Call<BaseResponse<p>> call, Response<BaseResponse<p>> response) {
    // do nothing
  }

  @Override
  public void onFailure(Call<BaseResponse<p>> call, Throwable t) {
    // do nothing
  }
}
