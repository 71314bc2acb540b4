/*
 * Turns the index picked in the salary dialog into a lower and an upper bound, stores both in the
 * edited user info and shows them formatted on the salary item.
 */
package app.usercenter.listener;

import app.util.AppUtils;
import app.ui.picker.OnItemSelectedListener;
import com.velbevo.marryme.usercenter.EditBaseInfoActivity;

public class SalaryPickerCallback implements OnItemSelectedListener {

    public final SalaryPickerClickListener parent;

    public SalaryPickerCallback(SalaryPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(int position) {
        // Lower and upper bound of the selected salary range
        String[] salary_lmt = new String[2];
        // Indices follow the eight labels in SalaryPickerClickListener in order; for example,
        // position 3, the fourth label, yields "10" and "20". For any index outside 0 to 7, both
        // entries stay null and are passed on as null.
        switch (position) {
            case 0:
                salary_lmt[0] = "0";
                salary_lmt[1] = "5";
                break;
            case 1:
                salary_lmt[0] = "5";
                salary_lmt[1] = "8";
                break;
            case 2:
                salary_lmt[0] = "8";
                salary_lmt[1] = "10";
                break;
            case 3:
                salary_lmt[0] = "10";
                salary_lmt[1] = "20";
                break;
            case 4:
                salary_lmt[0] = "20";
                salary_lmt[1] = "30";
                break;
            case 5:
                salary_lmt[0] = "30";
                salary_lmt[1] = "50";
                break;
            case 6:
                salary_lmt[0] = "50";
                salary_lmt[1] = "100";
                break;
            case 7:
                salary_lmt[0] = "100";
                // The top label names no upper limit, so 1000 is stored as its upper bound.
                salary_lmt[1] = "1000";
                break;
        }
        EditBaseInfoActivity.getUserInfo(parent.activity).setSalary_min(salary_lmt[0]);
        EditBaseInfoActivity.getUserInfo(parent.activity).setSalary_max(salary_lmt[1]);
        EditBaseInfoActivity.getSalaryView(parent.activity).setActionText(AppUtils.formatSalaryRange(salary_lmt[0], salary_lmt[1]));
    }
}
