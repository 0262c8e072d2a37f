/*
 * Generic RecyclerView adapter base that holds the item list, an item-click listener and a Context
 * that subclasses fill in when they create holders. Subclasses supply the binding and holder
 * creation.
 */
package com.zalvabex.yiqu.cy.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRVAdapter<T, E extends BaseRVAdapter.ViewHolder> extends RecyclerView.Adapter<E> {

    protected List<T> items;
    protected OnItemClickListener<T> listener;
    protected Context context;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setData, and passing null to
        // setData also gives zero rows.
        return items != null ? items.size() : 0;
    }

    public void setData(List<T> list) {
        // Keeps the caller's list itself rather than a copy, then redraws every row.
        this.items = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
