/*
 * Gates the hometown city picker on the region list the activity holds. Once that list is ready, a
 * tap opens an UnlimitedPickDialog whose choice is handled by HometownSelectListener.
 */
package app.usercenter.listener;

import android.view.View;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditLoveStdActivity;

import app.common.util.ToastHelper;
import app.dialog2.UnlimitedPickDialog;

/**
 * Opens the city picker for the hometown row, using the region list cached on the activity.
 */
public class HometownPickerClick implements View.OnClickListener {

    public final EditLoveStdActivity activity;

    @Override
    public void onClick(View v) {
        // While the region list is null or empty, the tap only shows a waiting toast and returns,
        // so the dialog never opens on an empty list.
        if (EditLoveStdActivity.getRegionList(activity) == null || EditLoveStdActivity.getRegionList(activity).size() <= 0) {
            ToastHelper.showToast(activity, "城市列表获取中，请稍后。。");
            return;
        }
        UnlimitedPickDialog dialog = new UnlimitedPickDialog();
        dialog.title = activity.getResources().getString(R.string.title_choose_city);
        dialog.setItems(EditLoveStdActivity.getRegionList(activity));
        dialog.listener = new HometownSelectListener(this);
        dialog.showDialog(activity.getSupportFragmentManager(), "UnLimitCityPickerDialog_city");
    }

    public HometownPickerClick(EditLoveStdActivity activity) {
        this.activity = activity;
    }

}
