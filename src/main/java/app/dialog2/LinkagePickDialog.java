/*
 * Shows a bottom sheet with two wheel pickers over one list, where the second wheel offers part of
 * the first list chosen by the first wheel's selection. Callers set firstItems, title and linkMode
 * before setup. bindViews assigns views and attaches the cancel, confirm and first-wheel change
 * listeners; setupViews reads those views, so it runs after bindViews. Each first-wheel change
 * reaches updateSecondList through PickerChangeListener, and confirm reports both indices through
 * OnChoiceListener. The static accessors let those listener classes reach the dialog's fields.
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
import app.util.AppUtils;

public class LinkagePickDialog extends BaseDialogFragment {
    public OnChoiceListener listener;

    public TextView titleView;

    public TextView cancelView;
    public TextView confirmView;

    public LoopChoiceView firstPicker;

    public LoopChoiceView secondPicker;

    /**
     * Rebuilt in place by updateSecondList and handed to the second wheel each time.
     */
    public ArrayList secondItems = new ArrayList();

    public String title;

    public ArrayList firstItems;

    /**
     * Selects the updateSecondList case: only 1 to 4 fill the second list, and any other value
     * leaves it empty.
     */
    public int linkMode;

    public static OnChoiceListener getListener(LinkagePickDialog dialog) {
        return dialog.listener;
    }

    public static void onFirstPickerChanged(LinkagePickDialog dialog, int position) {
        dialog.updateSecondList(position);
    }

    public static LoopChoiceView getFirstPicker(LinkagePickDialog dialog) {
        return dialog.firstPicker;
    }

    public static LoopChoiceView getSecondPicker(LinkagePickDialog dialog) {
        return dialog.secondPicker;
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
        firstPicker.setArrayList(firstItems);
        firstPicker.setTextSize(18F);

        secondPicker.setNotLoop();
        secondPicker.setTextSize(18F);

        // Fills the second wheel to match the first wheel's initial selection.
        updateSecondList(firstPicker.getSelectedItem());


    }

    @Override
    public void configureWindow(WindowManager.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = android.R.style.Animation_InputMethod;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        params.height = AppUtils.dpToPx(220.0F);
    }

    @Override
    public void bindViews(View root) {
        cancelView = root.findViewById(R.id.cancelTextView);
        confirmView = root.findViewById(R.id.confirmTextView);
        titleView = root.findViewById(R.id.tv_title);
        firstPicker = root.findViewById(R.id.firstPicker);
        secondPicker = root.findViewById(R.id.secondPicker);

        cancelView.setOnClickListener(new CancelClickListener(this));
        confirmView.setOnClickListener(new ConfirmClickListener(this));
        firstPicker.setListener(new PickerChangeListener(this));

    }

    // The second list holds the first list from the selected position on; mode 3 also appends "unlimited".
    public final void updateSecondList(int position) {
        // Example: firstItems [A, B, C, D] at position 2 gives [C, D], or [C, D, unlimited] in
        // mode 3. Position 0 leaves the list empty in every mode.
        secondItems.clear();

        switch (linkMode) {
            case 1:
                if (position > 0) {
                    secondItems.addAll(firstItems.subList(position, firstItems.size()));
                }
                break;

            case 2:
                if (position > 0) {
                    secondItems.addAll(firstItems.subList(position, firstItems.size()));
                }
                break;
            case 3:


                if (position > 0) {
                    secondItems.addAll(firstItems.subList(position, firstItems.size()));
                    // The unlimited entry goes last, so its index in the second wheel equals the
                    // number of items copied from firstItems.
                    secondItems.add(getResources().getString(R.string.unlimited));
                }

                break;

            case 4:
                if (position > 0) {
                    secondItems.addAll(firstItems.subList(position, firstItems.size()));
                }

                break;
        }

        // Set even when empty, so the second wheel never keeps entries from the previous
        // selection.
        secondPicker.setArrayList(secondItems);
    }

    /**
     * Receives the first and second wheel indices, not the items. The second index counts within
     * the tail list, not within firstItems.
     */
    public interface OnChoiceListener {
        void onChoiceSelected(int firstItem, int secondItem);
    }
}
