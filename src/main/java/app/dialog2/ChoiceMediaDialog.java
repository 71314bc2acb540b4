/*
 * Photo picker with its own layout and a hidden title; it binds and sets up the views itself, then
 * clears the title.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.View;

public class ChoiceMediaDialog extends PhotoPickDialog {

    public ChoiceMediaDialog(int ownerHash, int mode) {
        super(ownerHash, mode);
    }

    @Override
    public int getLayoutId() {
        return 2131296312;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        bindViews(rootView);
        setupViews();
        // Runs after setupViews so that it overrides the title set there.
        setTitle("");
    }
}
