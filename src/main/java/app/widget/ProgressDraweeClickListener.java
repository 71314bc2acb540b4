/*
 * Click listener that keeps nothing from the given view and takes no action on click.
 */
package app.widget;

import android.view.View;

import com.velbevo.marryme.usercenter.widget.ProgressDraweeView;

public class ProgressDraweeClickListener implements View.OnClickListener {
    public ProgressDraweeClickListener(ProgressDraweeView view) {
    }

    @Override
    public void onClick(View v) {
    }
}
