/*
 * Stores the fetched global configuration in a static field on AppUtils and, if the caller asked
 * for it, posts an event once the config is stored.
 */
package app.callback;

import com.velbevo.marryme.R;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.homepages.bean.GlobalConfig;

import app.common.util.event.EventBus;
import app.util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GlobalConfigCallback implements Callback<BaseResponse<GlobalConfig>> {
  /**
   * When false, the config is stored quietly with no event.
   */
  public final boolean notifyListeners;

  public GlobalConfigCallback(final boolean notifyListeners) {
    this.notifyListeners = notifyListeners;
  }

  @Override
  public void onResponse(Call<BaseResponse<GlobalConfig>> call,
      Response<BaseResponse<GlobalConfig>> response) {
    if (response.isSuccessful()) {
      if (response.body().isSuccessFull()) {
        AppUtils.globalConfig = response.body().getData();
        if (notifyListeners) {
          EventBus.getInstance().post(R.id.evt_global_config_fetched);
        }
      }
    }
  }

  /**
   * Transport failures, like HTTP errors and a failed body flag above, keep the previous config
   * and show nothing.
   */
  @Override
  public void onFailure(Call<BaseResponse<GlobalConfig>> call, Throwable t) {
    // ignore
  }
}
