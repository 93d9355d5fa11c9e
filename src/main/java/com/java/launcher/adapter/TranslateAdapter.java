/*
 * Shows a list of Translate rows, each with its source text and an edit field, and writes what the
 * user types back into that row's Translate. Each view holder is the TextWatcher of its own field
 * and writes into whichever item it currently holds. onBindViewHolder detaches the holder from its
 * item while it fills the field and attaches the new item only afterwards.
 */
package com.java.launcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.java.launcher.R;
import com.java.launcher.model.Translate;

import java.util.ArrayList;

/** The strings to translate; what the user types is kept in each row's Translate. */
public class TranslateAdapter extends RecyclerView.Adapter<TranslateAdapter.ViewHolder> {
    private final RecyclerView recyclerView;
    private final ArrayList<Translate> list;

    public TranslateAdapter(RecyclerView recyclerView, ArrayList<Translate> list) {
        this.recyclerView = recyclerView;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.translate_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Translate item = list.get(position);
        // Unlinks the holder first, because the setText below fires afterTextChanged. With the
        // previous item still attached, that row's translation would be overwritten with this
        // row's text.
        holder.item = null;
        holder.source.setText(item.getRestValue());
        holder.edit.setHint(item.getResId());
        holder.edit.setText(item.getTranslate());
        // From here on, edits in the field are stored into this row only.
        holder.item = item;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements TextWatcher {
        final TextView source;
        final EditText edit;
        /**
         * The row currently bound. It is null during binding, so text set by the adapter is never
         * stored.
         */
        Translate item;

        ViewHolder(View itemView) {
            super(itemView);
            source = itemView.findViewById(R.id.txt_translate_source);
            edit = itemView.findViewById(R.id.edit_translate);
            // Registered once for the holder's lifetime; the row it writes into changes with each
            // bind.
            edit.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (item != null) {
                item.setTranslate(s.toString());
            }
        }
    }
}
