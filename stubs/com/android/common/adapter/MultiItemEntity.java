/* Stand-in for the maker's common library (com.android.common), which no registry serves: only the members this app calls. */
package com.android.common.adapter;

/** A row that names its own view type. */
public interface MultiItemEntity {

    int getItemType();
}
