/*
 * Stores a weight pick on the edit screen: it shows the value with a "kg" suffix and writes the
 * bare number into the user info.
 */
package app.usercenter.listener;

import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import app.ui.picker.OnItemSelectedListener;

/**
 * 体重选择的回调
 */
public class WeightSelectListener implements OnItemSelectedListener {

    private final WeightClickListener holder;

    public WeightSelectListener(WeightClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(int index) {
        // Choices start at 30, so index 0 gives "30" and index 25 gives "55".
        String indexStr = String.valueOf(index + 30);
        EditBaseInfoActivity.getWeightView(holder.activity).setActionText(indexStr + "kg");
        EditBaseInfoActivity.getUserInfo(holder.activity).setWeight(indexStr);
    }
}
