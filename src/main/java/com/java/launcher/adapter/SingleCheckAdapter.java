/*
 * Shows a single-choice list of search bar styles and logos in a RecyclerView, with one row for
 * each SearchBarStyle. getItemViewType returns the model's type, and onCreateViewHolder turns that
 * type into a header, a plain bar preview, a rounded bar preview or a logo row. onBindViewHolder
 * first sets the row's radio button from the shared mSelectedStyle or mSelectedLogo positions,
 * then fills in the preview. A tap on a row or on its radio button updates one of those two
 * positions and rebinds every row, so at most one radio in each group stays checked. The tap is
 * then passed on to the listener given to setOnItemClickListener.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.java.launcher.R;
import com.java.launcher.model.SearchBarStyle;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.qsb.QsbContainerPreview;
import com.java.launcher.qsb.QsbRoundWidget;

import java.util.List;

public class SingleCheckAdapter extends RecyclerView.Adapter<SingleCheckAdapter.BaseViewHolder> {

    // Define list of SearchBarStyle model which will give use information of view row.
    private List<SearchBarStyle> mSingleCheckList;
    // Define context
    private Context mContext;
    // Define listener member variable
    private AdapterView.OnItemClickListener onItemClickListener;
    // Define select position
    private int mSelectedStyle = -1;
    // Define select logo
    private int mSelectedLogo = -1;

    /**
     * selectedStyle and selectedLogo are adapter positions, not style ids, because setChecked
     * compares them with row positions; -1 matches no row, so that group starts with nothing
     * checked.
     */
    public SingleCheckAdapter(Context mContext, List<SearchBarStyle> mSingleCheckList, int selectedStyle, int selectedLogo) {
        this.mContext = mContext;
        this.mSingleCheckList = mSingleCheckList;
        this.mSelectedStyle = selectedStyle;
        this.mSelectedLogo = selectedLogo;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        BaseViewHolder viewHolder = null;
        View view;
        // The type values come straight from SearchBarStyle.getType through getItemViewType; any
        // value other than 4, 0, 2 or 3 reaches the default branch and the method returns null.
        switch (viewType) {
            case 4:
                view = inflater.inflate(R.layout.header_single_check, parent, false);
                viewHolder = new HeaderViewHolder(view, this);
                break;
            case 0:
                view = inflater.inflate(R.layout.qsb_single_check, parent, false);
                viewHolder = new QsbViewHolder(view, this);
                break;
            case 2:
                view = inflater.inflate(R.layout.qsb_wide_round_single_check, parent, false);
                viewHolder = new QsbRoundViewHolder(view, this);
                break;
            case 3:
                view = inflater.inflate(R.layout.logo_single_check, parent, false);
                viewHolder = new LogoViewHolder(view, this);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SearchBarStyle searchBarStyle = mSingleCheckList.get(position);
        try {
            // The radio state is set before the type-specific data so that a recycled holder drops
            // the check it showed for its old position; any exception from either step is caught
            // and printed, so the rest of this bind is skipped but other rows still bind.
            holder.setChecked(position);
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.setDataToView(searchBarStyle);
            } else if (holder instanceof QsbViewHolder) {
                QsbViewHolder viewHolder = (QsbViewHolder) holder;
                viewHolder.setQsbView(searchBarStyle);
            } else if (holder instanceof QsbRoundViewHolder) {
                QsbRoundViewHolder viewHolder = (QsbRoundViewHolder) holder;
                viewHolder.setQsbView(searchBarStyle);
            } else if (holder instanceof LogoViewHolder) {
                LogoViewHolder viewHolder = (LogoViewHolder) holder;
                viewHolder.setLogoView(searchBarStyle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mSingleCheckList.size();
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    /**
     * RecyclerView has no AdapterView to pass, so the listener gets null as its first argument,
     * along with the row view, the holder's current adapter position and its item id.
     */
    public void onItemHolderClick(BaseViewHolder itemHolder) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
    }

    private class QsbViewHolder extends BaseViewHolder {

        private SingleCheckAdapter mAdapter;
        private QsbContainerPreview qsbContainerPreview;

        public QsbViewHolder(View itemView, SingleCheckAdapter mAdapter) {
            super(itemView);
            this.mAdapter = mAdapter;
            qsbContainerPreview = itemView.findViewById(R.id.qsb_view);
            itemView.setOnClickListener(this);
        }

        /**
         * initQsbDefault runs first so that a recycled preview starts from its defaults before the
         * white background and connector visibility are applied; the connector is hidden only for
         * QSB_WITHOUT_CONNECTOR.
         */
        public void setQsbView(SearchBarStyle item) throws Exception {
            if (qsbContainerPreview != null) {
                qsbContainerPreview.initQsbDefault();
                qsbContainerPreview.setQsbBackground(Color.WHITE);
                if (item.getStyle() == PrefUtils.QSB_WITHOUT_CONNECTOR) {
                    qsbContainerPreview.setConnectorVisibility(View.GONE);
                } else {
                    qsbContainerPreview.setConnectorVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // Positions 1 to 5 form the style group; the range check also rejects NO_POSITION (-1)
            // while a layout is pending. A tap at 3 sets mSelectedStyle to 3, and after the rebind
            // rows 1, 2, 4 and 5 show unchecked.
            if (adapterPosition > 0 && adapterPosition < 6) {
                mSelectedStyle = adapterPosition;
            }
            // Every row is rebound because the row that was checked before can be anywhere in the
            // list, and only setChecked on that row clears its radio.
            notifyItemRangeChanged(0, mSingleCheckList.size());
            // Invoke click event onto adapters which help invoke click onto holder view.
            mAdapter.onItemHolderClick(QsbViewHolder.this);
        }
    }


    private class QsbRoundViewHolder extends BaseViewHolder {

        private SingleCheckAdapter mAdapter;
        private QsbRoundWidget qsbRoundWidget;
        private View qsbWideMic;

        public QsbRoundViewHolder(View itemView, SingleCheckAdapter mAdapter) {
            super(itemView);
            this.mAdapter = mAdapter;
            qsbRoundWidget = itemView.findViewById(R.id.qsb_round_view);
            qsbWideMic = itemView.findViewById(R.id.qsbWideMic);
            // The microphone view is hidden in this preview on every holder, once at creation.
            qsbWideMic.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        public void setQsbView(SearchBarStyle item) throws Exception {
            // Only the three rounded styles change the widget; any other style leaves whatever
            // background a recycled widget last had.
            if (qsbRoundWidget != null) {
                if (item.getStyle() == PrefUtils.QSB_ROUNDED_DEFAULT) { // Rounded corner
                    qsbRoundWidget.setQsbRoundedBackground(Color.WHITE);
                } else if (item.getStyle() == PrefUtils.QSB_ROUNDED_FULL) { // Max rounded corner
                    qsbRoundWidget.setQsbFullBackground(Color.WHITE);
                } else if (item.getStyle() == PrefUtils.QSB_RECTANGLE) { // No rounded corner
                    qsbRoundWidget.setQsbRectBackground(Color.WHITE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition > 0 && adapterPosition < 6) {
                mSelectedStyle = adapterPosition;
            }
            notifyItemRangeChanged(0, mSingleCheckList.size());
            // Invoke click event onto adapters which help invoke click onto holder view.
            mAdapter.onItemHolderClick(QsbRoundViewHolder.this);
        }
    }

    private class LogoViewHolder extends BaseViewHolder {

        private ImageView imgLogo;
        private SingleCheckAdapter mAdapter;

        public LogoViewHolder(View itemView, SingleCheckAdapter mAdapter) {
            super(itemView);
            this.mAdapter = mAdapter;
            imgLogo = itemView.findViewById(R.id.imgLogo);
            itemView.setOnClickListener(this);
        }

        public void setLogoView(SearchBarStyle item) throws Exception {
            if (imgLogo != null && item.getDrawable() != null) {
                imgLogo.setImageDrawable(item.getDrawable());
            }
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // Logo rows are the positions above 6, matching setChecked; position 6 belongs to
            // neither group, so tapping it changes no selection but still rebinds and notifies.
            if (adapterPosition > 6) {
                mSelectedLogo = adapterPosition;
            }
            notifyItemRangeChanged(0, mSingleCheckList.size());
            // Invoke click event onto adapters which help invoke click onto holder view.
            mAdapter.onItemHolderClick(LogoViewHolder.this);
        }
    }

    private class HeaderViewHolder extends BaseViewHolder {

        private AppCompatTextView txtTitle;
        private SingleCheckAdapter mAdapter;

        /**
         * Unlike the other holders, no click listener is set on the item view, and onClick below
         * is empty, so header rows never reach onItemHolderClick.
         */
        public HeaderViewHolder(View itemView, SingleCheckAdapter mAdapter) {
            super(itemView);
            this.mAdapter = mAdapter;
            txtTitle = itemView.findViewById(R.id.txtHeaderTitle);
        }

        public void setDataToView(SearchBarStyle item) throws Exception {
            // A null title leaves the text that a recycled header showed before.
            if (item.getTitle() != null) {
                txtTitle.setText(item.getTitle());
            }
        }

        @Override
        public void onClick(View v) {
            // Do nothing.
        }
    }

    abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RadioButton mRadio;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Every holder looks up the same rd_check id. For non-header rows the radio forwards
            // its clicks to the same onClick as the whole row, so both taps select the same way.
            mRadio = itemView.findViewById(R.id.rd_check);
            if (!(this instanceof HeaderViewHolder)) {
                mRadio.setOnClickListener(this);
            }
        }

        public void setChecked(int pos) throws Exception {
            // Positions 1 to 5 are compared with mSelectedStyle and positions above 6 with
            // mSelectedLogo, while 0 and 6 are left untouched. With mSelectedLogo at 8, row 7
            // shows unchecked and row 8 shows checked.
            if (pos > 0 && pos < 6) {
                mRadio.setChecked(pos == mSelectedStyle);
            } else if (pos > 6) {
                mRadio.setChecked(pos == mSelectedLogo);
            }
        }
    }

    /**
     * The returned type must be one of the values that onCreateViewHolder's switch handles.
     */
    @Override
    public int getItemViewType(int position) {
        SearchBarStyle searchBarStyle = mSingleCheckList.get(position);
        return searchBarStyle.getType();
    }
}
