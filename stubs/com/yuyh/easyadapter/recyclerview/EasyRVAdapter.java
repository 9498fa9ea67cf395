// Stand-in for EasyAdapter's EasyRVAdapter (com.yuyh.easyadapter, not served): a RecyclerView adapter over a list,
// one or more row layouts, getLayoutIndex picking the layout (an index into layoutIds) and onBindData filling a row.
package com.yuyh.easyadapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class EasyRVAdapter<T> extends RecyclerView.Adapter<EasyRVHolder> {
    protected final Context mContext;
    protected final List<T> mList;
    protected final int[] layoutIds;

    public EasyRVAdapter(Context context, List<T> list, int... layoutIds) {
        this.mContext = context;
        this.mList = list;
        this.layoutIds = layoutIds;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getLayoutIndex(position, mList.get(position));
    }

    /** Index into layoutIds of the row at position; one layout by default. */
    public int getLayoutIndex(int position, T item) {
        return 0;
    }

    @Override
    public EasyRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EasyRVHolder(LayoutInflater.from(mContext).inflate(layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(EasyRVHolder holder, int position) {
        onBindData(holder, position, mList.get(position));
    }

    protected abstract void onBindData(EasyRVHolder holder, int position, T item);
}
