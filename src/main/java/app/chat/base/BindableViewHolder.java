/*
 * RecyclerView holder base whose subclasses fill their item view from a single data item in bind.
 */
package app.chat.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableViewHolder<T> extends RecyclerView.ViewHolder {

  public BindableViewHolder(View itemView) {
    super(itemView);
  }

  public abstract void bind(T data);

}
