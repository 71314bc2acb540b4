/*
 * Stores the chosen expected wedding time: it shows the period text on the row and writes the same
 * code into the user info being edited.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import app.ui.picker.OnItemSelectedListener;
import app.util.AppUtils;

/**
 * 期望结婚时间选择的回调
 */
public class MarryPredictSelectListener implements OnItemSelectedListener {

    private final MarryPredictClickListener holder;

    public MarryPredictSelectListener(MarryPredictClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(int index) {
        // Index 0 becomes "1" and index 2 becomes "3".
        String indexStr = String.valueOf(index + 1);
        EditBaseInfoActivity.getMarryPredictView(holder.activity).setActionText(AppUtils.getWithinPeriodText(indexStr));
        EditBaseInfoActivity.getUserInfo(holder.activity).setMarryPredict(indexStr);
    }
}
