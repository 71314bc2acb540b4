/*
 * Lets the user pick a home province and city on the base-info edit screen. For the user's own
 * profile it shows a two-level ChoicePickDialog over the activity's city list, with
 * HomeCityPickedListener receiving the result.
 */
package app.usercenter.listener;

import android.view.View;

import app.dialog2.ChoicePickDialog;
import app.common.util.ToastHelper;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

public class HomeCityClickListener implements View.OnClickListener {
    public final EditBaseInfoActivity activity;

    public HomeCityClickListener(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!EditBaseInfoActivity.isSelf(activity)) {
            return;
        }
        // While the city list is null or empty, a toast says it is still being fetched, instead of
        // opening an empty picker.
        if (EditBaseInfoActivity.getCityList(activity) != null && EditBaseInfoActivity.getCityList(activity).size() > 0) {
            ChoicePickDialog dialog = new ChoicePickDialog();
            dialog.title = activity.getResources().getString(R.string.user_center_txt_city);
            ChoicePickDialog pickDialog = dialog.setItems(EditBaseInfoActivity.getCityList(activity));
            pickDialog.listener = new HomeCityPickedListener(this);
            pickDialog.show(activity.getSupportFragmentManager(), "CityPickerDialog");
        } else {
            ToastHelper.showToast(activity, "城市列表获取中，请稍后。。");
        }
    }

}
