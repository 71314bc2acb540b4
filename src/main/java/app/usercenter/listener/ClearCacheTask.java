/*
 * AsyncTask that clears the cache off the main thread, measures it again, and then on the main
 * thread writes the size text to the settings screen's clear-cache button and enables the button.
 */
package app.usercenter.listener;

import android.os.AsyncTask;

import app.common.util.StorageUtils;

import com.velbevo.marryme.usercenter.SettingActivity;

public class ClearCacheTask extends AsyncTask<Void, Void, String> {
    public final SettingActivity activity;


    public ClearCacheTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        // Clearing comes before measuring, so the size shown is the one left after deletion; an
        // exception from clearCache is not caught here.
        StorageUtils.clearCache(activity);
        String size;
        try {
            size = StorageUtils.getCacheSizeText(activity);
        } catch (Exception e) {
            e.printStackTrace();
            // If measuring throws, "0KB" is shown instead.
            size = "0KB";
        }
        return size;
    }

    @Override
    public void onPostExecute(String s) {
        // The button is enabled only after its size text is set.
        SettingActivity.getClearCacheBtn(activity).setTip(s);
        SettingActivity.getClearCacheBtn(activity).setEnabled(true);
    }

}
