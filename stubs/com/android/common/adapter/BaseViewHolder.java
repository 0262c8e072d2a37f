/* Stand-in for the maker's common library (com.android.common), which no registry serves: only the members this app calls. */
package com.android.common.adapter;

import android.view.View;

import androidx.annotation.NonNull;

/** The row holder of this library's adapter; the same as BaseRecyclerViewAdapterHelper's. */
public class BaseViewHolder extends com.chad.library.adapter.base.viewholder.BaseViewHolder {

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }
}
