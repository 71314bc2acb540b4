/*
 * Loads the hot-user tab's data with blocking Retrofit execute calls, so run holds its thread
 * until both requests finish. The home overview goes to the tab's bindUserData. Then one page of
 * 20 hot users is appended to the tab's global item list, as a title row followed by one row per
 * user. Last, it posts event 2131165222 with a single Boolean telling whether more hot-user pages
 * remain.
 */
package app.home.fragments;

import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.homepages.bean.HomePageRlvInfo;
import com.velbevo.marryme.homepages.bean.TabHomeHotUserInfo;

import app.callback.ApiService;
import api.RetrofitManager;
import app.homepage.model.HomeData;
import app.homepage.model.HomeItemType;
import app.common.util.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

public class TabDataLoader implements Runnable {
    public final HotUserFragment tab;

    public TabDataLoader(HotUserFragment tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        //home data loading
        try {
            // Each request has its own try, so an IOException here does not skip the hot-user
            // request.
            Response<BaseResponse<HomeData>> response = RetrofitManager.Holder.INSTANCE.create(ApiService.class).getHomeOverview().execute();
            if (response.isSuccessful()) {
                if (response.body().isSuccessFull()) {
                    tab.bindUserData(response.body().getData());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        //hot users
        boolean hasMore = true;
        // hasMore starts true, so a network error or a failed response still reports more pages.
        // It becomes false only when a successful response shows the current page at or past the
        // total, e.g. page 3 of 3.
        try {
            Response<BaseResponse<TabHomeHotUserInfo>> response = RetrofitManager.Holder.INSTANCE.create(ApiService.class).getHotUsers(tab.getCurrPageIndex(), 20).execute();
            if (response.isSuccessful()) {
                if (response.body().isSuccessFull()) {
                    TabHomeHotUserInfo data = response.body().getData();
                    ArrayList<TabHomeHotUserInfo.HotUserInfo> users = data.getHotUsers();
                    // The title row is added only when users exist, so an empty page adds no rows.
                    if (users != null && users.size() > 0) {
                        tab.getGlobalHomeItems().add(new HomePageRlvInfo().setTitle("同城人物").setPosition(HomeItemType.HOME_TITLE));
                        for (TabHomeHotUserInfo.HotUserInfo userInfo : users) {
                            tab.getGlobalHomeItems().add(new HomePageRlvInfo().setPosition(HomeItemType.HOME_HOT_USER).setHotUserInfo(userInfo));
                        }
                    }

                    hasMore = data.getCurrPage() < data.getTotalPage();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        EventBus.getInstance().post(2131165222, new Object[]{hasMore});
    }
}
