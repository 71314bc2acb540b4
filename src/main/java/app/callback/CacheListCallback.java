/*
 * Handles the reply to a city-list request. When the HTTP call and the body's own success flag
 * both pass and the list has entries, it saves the list as JSON in preferences, puts it in the
 * shared cached-list holder and posts an event carrying it. HTTP errors and transport failures
 * show a toast.
 */
package app.callback;

import android.content.Context;

import com.velbevo.marryme.R;
import com.velbevo.marryme.apiservice.convert.BaseResponse;

import java.util.ArrayList;

import api.RetrofitManager;
import app.chat.media.CachedItemList;
import app.login.data.CityData;
import app.common.util.PreferenceHelper;
import app.common.util.ToastHelper;
import app.common.util.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CacheListCallback implements Callback<BaseResponse<ArrayList<CityData>>> {
  /**
   * Used only for the preferences write; the toasts use the network manager's context instead.
   */
  public final Context context;

  public CacheListCallback(Context context) {
    this.context = context;
  }

  @Override
  public void onResponse(Call<BaseResponse<ArrayList<CityData>>> call,
      Response<BaseResponse<ArrayList<CityData>>> response) {
    if (response.isSuccessful()) {
      if (response.body().isSuccessFull()) {
        ArrayList<CityData> data = response.body().getData();
        // A null or empty list leaves the stored JSON, the cached items and listeners untouched,
        // so earlier data survives.
        if (data != null && data.size() > 0) {
          PreferenceHelper.putString(context, PreferenceHelper.AppPrefKeys.ALL_CITIES,
              RetrofitManager.Holder.INSTANCE.gson.toJson(response.body().getData()));
          CachedItemList.Holder.INSTANCE.items = response.body().getData();
          EventBus.getInstance()
              .post(R.id.evt_cached_item_list, new Object[]{CachedItemList.Holder.INSTANCE.getItems()});
        }
      }
    } else {
      ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, response.message());
    }
  }

  @Override
  public void onFailure(Call<BaseResponse<ArrayList<CityData>>> call, Throwable t) {
    ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, t.getMessage());
  }
}
