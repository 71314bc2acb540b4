/*
 * Opens a ChoiceMediaDialog with arguments 0 and 4 from the add tile; the tile's context must be a
 * FragmentActivity, whose support fragment manager hosts the dialog.
 */
package app.circle.publish.media;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog2.ChoiceMediaDialog;

public class AddMediaClickListener implements View.OnClickListener {
    public final MediaAdapter.MediaViewHolder holder;

    public AddMediaClickListener(MediaAdapter.MediaViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        new ChoiceMediaDialog(0, 4).showDialog(((FragmentActivity) holder.addButton.getContext()).getSupportFragmentManager(), "ChoiceMediaDialog");
    }
}
