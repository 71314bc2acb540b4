/*
 * AsyncTask that measures the cache size text in the background and sets it as the clear-cache
 * button's tip; unlike ClearCacheTask it deletes nothing and leaves the button's enabled state
 * alone.
 */
package app.usercenter.listener;

import android.os.AsyncTask;

import app.common.util.StorageUtils;
import com.velbevo.marryme.usercenter.SettingActivity;

public class LoadCacheSizeTask extends AsyncTask<Void, String, String> {

    public final SettingActivity activity;

    public LoadCacheSizeTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void[] schemes) {
        // Starts as "0KB" and keeps that value if measuring throws, because the catch is empty.
        String cache = "0KB";
        try {
            cache = StorageUtils.getCacheSizeText(activity);
        } catch (Exception e) {
            /* NO OP */
        }
        return cache;
    }

    @Override
    public void onPostExecute(String cache) {
        // onPostExecute runs on the main thread, so the view can be updated here.
        SettingActivity.getClearCacheBtn(activity).setTip(cache);
    }
}
