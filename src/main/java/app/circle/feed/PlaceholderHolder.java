/*
 * Holder whose bind does nothing; the adapter uses it for view type 2 rows, which show only their
 * inflated layout.
 */
package app.circle.feed;

import android.view.View;

import app.chat.base.BindableViewHolder;

public class PlaceholderHolder extends BindableViewHolder {
    @Override
    public void bind(Object item) {

    }

    public PlaceholderHolder(View itemView) {
        super(itemView);
    }
}
