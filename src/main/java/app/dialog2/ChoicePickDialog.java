/*
 * Shows a bottom sheet with two linked wheel pickers over a list of CityData. The first wheel
 * lists each entry's name, and the second lists the cities of the entry chosen there. Callers set
 * items and title before setup. bindViews assigns the views and attaches cancel, confirm and
 * item-change listeners built on this dialog. setupViews reads those views, so it depends on
 * bindViews having run first.
 */
package app.dialog2;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.widget.pickview.LoopChoiceView;

import java.util.ArrayList;

import app.dialog.BaseDialogFragment;
import app.login.data.CityData;
import app.util.AppUtils;

public class ChoicePickDialog extends BaseDialogFragment
{
    public OnChoiceListener listener;

    public TextView titleView;
    public LoopChoiceView firstPicker;
    public LoopChoiceView secondPicker;

    public TextView cancelView;
    public TextView confirmView;


    /**
     * Source for both wheels: an index on the first wheel maps directly to the same index in this
     * list.
     */
    public ArrayList<CityData> items = new ArrayList<>();
    public ArrayList<String> secondItems = new ArrayList<>();

    public String title;

    /**
     * Names shown in the first wheel, one per items entry, in the same order.
     */
    public ArrayList firstItemNames = new ArrayList();

    /**
     * Static access to the listener for other classes in this package; it returns null once
     * dismissIfAlive has run.
     */
    public static OnChoiceListener getListener(ChoicePickDialog dialog)
    {
        return dialog.listener;
    }

    @Override
    public void dismissIfAlive() {
        super.dismissIfAlive();
        listener = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_single_choice_pick;
    }

    @Override
    public void setupViews() {
        titleView.setText(title);
        firstPicker.setNotLoop();
        secondPicker.setNotLoop();

        firstPicker.setTextSize(18F);
        secondPicker.setTextSize(18F);


        for (CityData city : items)
        {
            firstItemNames.add(city.getName());
        }
        firstPicker.setArrayList(firstItemNames);

        // Fills the second wheel for whatever the first wheel selects at the start, so both wheels
        // agree before any scrolling.
        updateSecondList(firstPicker.getSelectedItem());
    }

    public ChoicePickDialog setItems(ArrayList<CityData> items) {
        this.items = items;
        return this;
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = android.R.style.Animation_InputMethod;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = AppUtils.dpToPx(220.0F);
    }

    @Override
    public void bindViews(View root)
    {
        titleView = root.findViewById(R.id.tv_title);
        cancelView = root.findViewById(R.id.cancelTextView);
        confirmView = root.findViewById(R.id.confirmTextView);
        firstPicker = findView(R.id.firstPicker);
        secondPicker = findView(R.id.secondPicker);

        cancelView.setOnClickListener(new DoubleChoiceCancelListener(this));
        confirmView.setOnClickListener(new DoubleChoiceConfirmListener(this));
        firstPicker.setListener(new DoubleChoiceItemListener(this));
    }

    /**
     * Rebuilds the second wheel from the cities of items[index], so index must be a valid position
     * in items. Example: an entry with cities [X, Y] gives [X, Y], and an entry whose getCities()
     * is null gives an empty wheel.
     */
    public void updateSecondList(int index)
    {
        // Cleared first so names from the previous first-wheel selection do not remain.
        secondItems.clear();

        ArrayList<CityData.City> cities = items.get(index).getCities();
        if (cities != null)
        {
            int count = cities.size();

            for (int i = 0; i < count; ++i)
            {
                secondItems.add(cities.get(i).getName());
            }
        }

        secondPicker.setArrayList(secondItems);
    }

    public interface OnChoiceListener
    {
        void onChoiceSelected(int firstItem, int secondItem);
    }
}
