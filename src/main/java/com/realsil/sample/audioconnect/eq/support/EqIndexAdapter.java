/*
 * Shows EqIndexEntity items sorted by mode index and labels each with its nickname or "EQ n". It
 * highlights the current entity with setSelected. setEntityList sorts the list, picks the entry
 * whose mode index matches the requested one (falling back to the first), passes the list to the
 * base adapter, and notifies the listener. setListData reuses the current selection's mode index.
 * A row tap makes that entity current, calls the listener and redraws every row.
 */
package com.realsil.sample.audioconnect.eq.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.eq.R;
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity;
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class EqIndexAdapter
        extends BaseRecyclerViewAdapter<EqIndexEntity, EqIndexAdapter.LanguageViewHolder> {

    public interface OnAdapterListener {
        void onDataSetChanged();

        void onItemClick(EqIndexEntity entity);
    }

    private OnAdapterListener adapterListener;

    /**
     * Redraws every row first and then calls the listener's onDataSetChanged, for callers that
     * change the entities themselves.
     */
    public void dispatchDataSetChanged() {
        notifyDataSetChanged();
        if (adapterListener != null) {
            adapterListener.onDataSetChanged();
        }
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.adapterListener = listener;
    }

    public EqIndexAdapter(Context context, ArrayList<EqIndexEntity> entities) {
        super(context, entities);
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(getLayoutInflater().inflate(R.layout.rtk_eq_itemview_eq_index, parent, false));
    }

    @Override
    public void onBindViewHolder(final @NonNull LanguageViewHolder holder, final int position) {
        EqIndexEntity entity = getEntity(position);
        if (!TextUtils.isEmpty(entity.getNickName())) {
            holder.tvName.setText(entity.getNickName());
        } else {
            // Example: an entity with no nickname and mode index 3 shows "EQ 3"; Locale.US keeps
            // the digits ASCII on every device locale.
            holder.tvName.setText(String.format(Locale.US, "EQ %d", entity.getEqModeIndex()));
        }
        // Matching relies on EqIndexEntity.equals, so an equal but separate object in a newly set
        // list is still highlighted.
        if (mCurEqIndex != null && mCurEqIndex.equals(entity)) {
            holder.tvName.setSelected(true);
        } else {
            holder.tvName.setSelected(false);
        }
    }

    private EqIndexEntity mCurEqIndex;

    public EqIndexEntity getCurEqIndex() {
        return mCurEqIndex;
    }

    /**
     * Returns -1 when nothing is selected. Passed to setEntityList from setListData, -1 then
     * matches no entry unless one has mode index -1, so the first sorted entry is chosen.
     */
    public int getCurEqEntityIndex() {
        if (mCurEqIndex == null) {
            return -1;
        }
        return mCurEqIndex.getEqModeIndex();
    }

    /**
     * This sorts the caller's list in place. Example: entries with mode indexes 2, 0 and 1 and
     * curEqIndex 1 are ordered 0, 1, 2 and the mode-1 entry becomes current; with curEqIndex 5,
     * the mode-0 entry does. With a null or empty list, nothing is current.
     */
    public void setEntityList(ArrayList<EqIndexEntity> entityList, int curEqIndex) {
        // Cleared first so that a previous selection never survives into a list that no longer
        // holds it.
        mCurEqIndex = null;
        if (entityList != null && entityList.size() > 0) {
            sort(entityList);
            for (EqIndexEntity entity : entityList) {
                if (entity.getEqModeIndex() == curEqIndex) {
                    mCurEqIndex = entity;
                    break;
                }
            }
            if (mCurEqIndex == null) {
                mCurEqIndex = entityList.get(0);
            }
        }
        super.setEntityList(entityList);
        if (adapterListener != null) {
            adapterListener.onDataSetChanged();
        }
    }

    /**
     * Shows a new copy of the list, keeping the current entry's mode index selected.
     */
    public void setListData(List<EqIndexEntity> list) {
        // getCurEqEntityIndex is evaluated as an argument, before setEntityList clears the
        // selection, so the old mode index is still read. The copy keeps the sort from reordering
        // the caller's list.
        setEntityList(list != null ? new ArrayList<>(list) : null, getCurEqEntityIndex());
    }

    private void sort(ArrayList<EqIndexEntity> entityList) {
        if (entityList == null || entityList.size() < 1) {
            return;
        }
        Collections.sort(entityList, new Comparator<EqIndexEntity>() {
            @Override
            public int compare(EqIndexEntity o1, EqIndexEntity o2) {
                // Sorts ascending by mode index; entries with equal mode indexes keep their
                // relative order because Collections.sort is stable.
                return o1.getEqModeIndex() - o2.getEqModeIndex();
            }
        });
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public LanguageViewHolder(@NonNull final View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);
            // The listener runs before notifyDataSetChanged, so it already sees the tapped entity
            // from getCurEqIndex, and the rows redraw only after it returns.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                EqIndexEntity entity = getEntity(position);
                if (entity == null) {
                    return;
                }
                mCurEqIndex = entity;
                if (adapterListener != null) {
                    adapterListener.onItemClick(entity);
                }
                notifyDataSetChanged();
            });
        }
    }
}
