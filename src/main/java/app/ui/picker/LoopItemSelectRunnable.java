/*
 * Passes the picker's selected index to its listener. The discarded items lookup throws first if
 * the index is out of range, and a null listener also throws.
 */
package app.ui.picker;

import com.velbevo.marryme.usercenter.widget.pickview.LoopChoiceView;

public final class LoopItemSelectRunnable implements Runnable {
    public final LoopChoiceView loopView;

    public LoopItemSelectRunnable(LoopChoiceView view) {
        this.loopView = view;
    }

    @Override
    public final void run() {
        OnItemSelectedListener listener = this.loopView.itemSelectedListener;
        int index = LoopChoiceView.getSelectedIndex(this.loopView);
        this.loopView.items.get(index);
        listener.onItemSelected(index);
    }
}
