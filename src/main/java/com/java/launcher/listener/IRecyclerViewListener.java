package com.java.launcher.listener;

import android.view.View;

/** Click callbacks of the settings RecyclerView adapters. */
public interface IRecyclerViewListener {

    interface OnItemClickListener {
        /** view: the clicked view (its id tells which button), object: the row's item. */
        void onItemClick(View view, Object object, int position);
    }
}
