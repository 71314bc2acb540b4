/*
 * Bottom sheet, full width and 220 dp tall, that shows one list with cancel and confirm buttons.
 * Callers fill title, choices and listener before display. bindViews finds the views and attaches
 * both button handlers, and setupViews copies the title and choices into them. Confirm reports the
 * selected item to listener; both buttons end in dismissIfAlive, which clears listener so no later
 * call can reach it.
 */
package app.dialog2;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;
import app.ui.picker.OnItemSelectedListener;
import app.util.AppUtils;
import com.velbevo.marryme.R;
import com.velbevo.marryme.usercenter.widget.pickview.LoopChoiceView;

import java.util.ArrayList;

public class SingleChoiceDialog extends BaseDialogFragment {
    public LoopChoiceView choiceView;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView titleView;

    /**
     * Raw list handed unchanged to the choice view in setupViews; it must be set before the views
     * are set up.
     */
    public ArrayList  choices;
    public OnItemSelectedListener listener;
    public String title;

    /**
     * Static accessors that the confirm listener uses to reach the dialog's listener and choice
     * view.
     */
    public static OnItemSelectedListener getListener(SingleChoiceDialog dialog) {
        return dialog.listener;
    }

    public static LoopChoiceView getChoiceView(SingleChoiceDialog dialog) {
        return dialog.choiceView;
    }

    @Override
    public void dismissIfAlive() {
        super.dismissIfAlive();
        listener = null;
    }

    @Override
    public int getLayoutId() {
        return 2131296317;
    }

    @Override
    public void bindViews(View rootView) {
        cancelButton = rootView.findViewById(R.id.c_dialog_cancel);
        confirmButton = rootView.findViewById(R.id.c_single_choice_confirm);
        titleView = rootView.findViewById(R.id.c_dialog_title);
        choiceView = rootView.findViewById(R.id.c_single_choice_list);

        cancelButton.setOnClickListener(new SingleChoiceCancelListener(this));
        confirmButton.setOnClickListener(new SingleChoiceConfirmListener(this));
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = android.R.style.Animation_InputMethod;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = AppUtils.dpToPx(220.0F);
    }

    @Override
    public void setupViews() {
        titleView.setText(title);
        choiceView.setNotLoop();
        choiceView.setArrayList(choices);
        choiceView.setTextSize(18.0F);
    }

}
