// Stand-in for the cptr pull-to-refresh library's RecyclerAdapterWithHF, which no registry
// serves: wraps the app's adapter and adds footer rows (the load-more footer) after its items,
// passing the app adapter's change notifications on.
package com.chanven.lib.cptr.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps footers only, unlike the library's class of this name, which also adds header rows through
 * addHeader and removeHeader.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /** Footer i has view type TYPE_FOOTER + i. */
  private static final int TYPE_FOOTER = Integer.MIN_VALUE;

  private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
  private final List<View> footers = new ArrayList<>();

  @SuppressWarnings("unchecked")
  public RecyclerAdapterWithHF(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
    this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    this.adapter.registerAdapterDataObserver(new Forwarder());
  }

  /** The wrapped adapter. */
  public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
    return adapter;
  }

  public void addFooter(View footer) {
    if (footers.contains(footer)) {
      return;
    }
    footers.add(footer);
    notifyItemInserted(getItemCount() - 1);
  }

  public void removeFooter(View footer) {
    int index = footers.indexOf(footer);
    if (index < 0) {
      return;
    }
    footers.remove(index);
    notifyItemRemoved(adapter.getItemCount() + index);
  }

  private boolean isFooterPosition(int position) {
    return position >= adapter.getItemCount();
  }

  private boolean isFooterType(int viewType) {
    return viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size();
  }

  @Override
  public int getItemCount() {
    return adapter.getItemCount() + footers.size();
  }

  @Override
  public int getItemViewType(int position) {
    if (isFooterPosition(position)) {
      return TYPE_FOOTER + position - adapter.getItemCount();
    }
    return adapter.getItemViewType(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (!isFooterType(viewType)) {
      return adapter.onCreateViewHolder(parent, viewType);
    }
    View footer = footers.get(viewType - TYPE_FOOTER);
    ViewParent old = footer.getParent();
    if (old instanceof ViewGroup) {
      ((ViewGroup) old).removeView(footer);
    }
    footer.setLayoutParams(new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new RecyclerView.ViewHolder(footer) {
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (!isFooterPosition(position)) {
      adapter.onBindViewHolder(holder, position);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    if (!isFooterPosition(position)) {
      adapter.onBindViewHolder(holder, position, payloads);
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    if (!isFooterType(holder.getItemViewType())) {
      adapter.onViewRecycled(holder);
    }
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    if (!isFooterType(holder.getItemViewType())) {
      adapter.onViewAttachedToWindow(holder);
    }
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    if (!isFooterType(holder.getItemViewType())) {
      adapter.onViewDetachedFromWindow(holder);
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    adapter.onAttachedToRecyclerView(recyclerView);
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      // Footers take a whole row of a grid.
      final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
      final GridLayoutManager.SpanSizeLookup cells = grid.getSpanSizeLookup();
      grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          return isFooterPosition(position) ? grid.getSpanCount() : cells.getSpanSize(position);
        }
      });
    }
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    adapter.onDetachedFromRecyclerView(recyclerView);
  }

  /** Passes the wrapped adapter's notifications on; its positions come first, so they match. */
  private class Forwarder extends RecyclerView.AdapterDataObserver {
    @Override
    public void onChanged() {
      notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int start, int count) {
      notifyItemRangeChanged(start, count);
    }

    @Override
    public void onItemRangeChanged(int start, int count, Object payload) {
      notifyItemRangeChanged(start, count, payload);
    }

    @Override
    public void onItemRangeInserted(int start, int count) {
      notifyItemRangeInserted(start, count);
    }

    @Override
    public void onItemRangeRemoved(int start, int count) {
      notifyItemRangeRemoved(start, count);
    }

    @Override
    public void onItemRangeMoved(int from, int to, int count) {
      for (int i = 0; i < count; i++) {
        notifyItemMoved(from + i, to + i);
      }
    }
  }
}
