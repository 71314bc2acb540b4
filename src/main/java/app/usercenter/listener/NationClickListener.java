/*
 * Shows a single-choice ethnic group dialog on the base-info edit screen for the user's own
 * profile. If the activity's nation list has no entries, it is first filled in place with a fixed
 * set of names. The dialog then shows that same list, and NationSelectListener reads the selection
 * from it.
 */
package app.usercenter.listener;

import android.view.View;

import app.dialog2.SingleChoiceDialog;
import app.common.util.StringFormatter;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

import java.util.ArrayList;

public class NationClickListener implements View.OnClickListener {
    public final EditBaseInfoActivity activity;

    public NationClickListener(EditBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!EditBaseInfoActivity.isSelf(activity)) {
            return;
        }
        // Because the names are added to the activity's own list, later clicks skip this block and
        // reuse the filled list.
        if (EditBaseInfoActivity.getNationList(activity) == null || EditBaseInfoActivity.getNationList(activity).size() <= 0) {
            ArrayList<String> nationList = EditBaseInfoActivity.getNationList(activity);
            // Names are collected in a temporary list and appended in one addAll. Their order,
            // starting with Han, is the order the dialog shows.
            ArrayList<String> list = new ArrayList<>();
            list.add("汉族");
            list.add("蒙古族");
            list.add("回族");
            list.add("藏族");
            list.add("维吾尔族");
            StringFormatter.add(list, "苗族", "彝族", "壮族", "布依族");
            StringFormatter.add(list, "朝鲜族", "满族", "侗族", "瑶族");
            StringFormatter.add(list, "白族", "土家族", "哈尼族", "哈萨克族");
            StringFormatter.add(list, "水族", "拉祜族", "高山族", "畲族");
            StringFormatter.add(list, "佤族", "傈僳族", "黎族", "傣族");
            StringFormatter.add(list, "羌族", "仫佬族", "达斡尔族", "土族");
            StringFormatter.add(list, "柯尔克孜族", "景颇族", "纳西族", "东乡族");
            StringFormatter.add(list, "塔吉克族", "普米族", "阿昌族", "锡伯族");
            StringFormatter.add(list, "仡佬族", "毛南族", "撒拉族", "布朗族");
            StringFormatter.add(list, "京族", "裕固族", "保安族", "德昂族");
            StringFormatter.add(list, "鄂温克族", "俄罗斯族", "乌孜别克族", "怒族");
            StringFormatter.add(list, "基诺族", "珞巴族", "门巴族", "赫哲族");
            list.add("鄂伦春族");
            list.add("独龙族");
            list.add("塔塔尔族");
            nationList.addAll(list);
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.title = activity.getResources().getString(R.string.user_center_txt_nation);
        // The choices are the activity's list itself, so each position the dialog returns indexes
        // the same list NationSelectListener reads.
        dialog.choices = EditBaseInfoActivity.getNationList(activity);
        dialog.listener = new NationSelectListener(this);
        dialog.show(activity.getSupportFragmentManager(), "BaseSinglePickerDialog");
    }

}
