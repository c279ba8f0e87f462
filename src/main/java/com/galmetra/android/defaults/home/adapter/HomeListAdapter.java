/*
 * Generic RecyclerView adapter for the home lists. It holds the list, the owning HomeFragment and
 * a row layout id, and subclasses only map one item onto one inflated row.
 */
package com.galmetra.android.defaults.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.home.ui.HomeFragment;

import java.util.List;

/**
 * A list of the home page: one item layout a row, filled by bind. The list may be null (no rows).
 */
abstract class HomeListAdapter<T> extends RecyclerView.Adapter<HomeListAdapter.ItemHolder> {

    /**
     * Kept so subclasses can tie image loads and click actions to the fragment.
     */
    protected final HomeFragment mFragment;
    private final int mItemLayoutId;
    private List<T> mList;

    HomeListAdapter(List<T> list, HomeFragment fragment, int itemLayoutId) {
        mList = list;
        mFragment = fragment;
        mItemLayoutId = itemLayoutId;
    }

    public void updateData(List<T> list) {
        mList = list;
        // Replaces the list reference and redraws every row. The new list is not copied, so later
        // edits to it need another notify call.
        notifyDataSetChanged();
    }

    protected abstract void bind(View itemView, T item);

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView attaches the row itself while the
        // layout params still come from parent.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, which is 0 for a null list, so
        // mList is not null here.
        bind(holder.itemView, mList.get(position));
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
