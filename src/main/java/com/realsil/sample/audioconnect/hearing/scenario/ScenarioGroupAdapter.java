/*
 * Shows GroupScenario entries in a RecyclerView; each row has a select switch and a try button.
 * The select switch sets an entry's selected flag and calls updateMaps, which rebuilds the
 * per-channel bitmasks and the left-to-right index map. The try button toggles the one scenario
 * held in curScenario. Rows are matched to curScenario by lchIndex, not by object identity.
 * setData loads the entries and rebuilds the masks; a list swapped in by any other route keeps
 * stale masks until the next updateMaps.
 */
package com.realsil.sample.audioconnect.hearing.scenario;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.hearing.R;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScenarioGroupAdapter extends BaseRecyclerViewAdapter<GroupScenario, ScenarioGroupAdapter.ContentViewHolder> {

    private OnAdapterListener adapterListener;
    /**
     * The scenario being tried, or null; at most one row marks its try button as selected.
     */
    private GroupScenario curScenario;

    /**
     * Maps each entry's lchIndex to its rchIndex; if two entries share an lchIndex, the later
     * entry's value overwrites the earlier one.
     */
    private Map<Integer, Integer> groupMaps = new HashMap<>();

    //used for send cmd
    //lch
    int lchIndicator = 0;
    //rch
    int rchIndicator = 0;

    public ScenarioGroupAdapter(Context context, ArrayList<GroupScenario> entities) {
        super(context, entities);
    }

    public void setOnAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(getLayoutInflater().inflate(R.layout.rtk_audioconnect_scenario_group_itemview, parent,
                false));
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, final int position) {
        GroupScenario entity = getEntity(position);
        if (entity == null) {
            return;
        }

        holder.tvScenario.setText(entity.name);
        holder.switchSelectState.setChecked(entity.selected);
        // An unselected row hides its try button and greys its label. A selected row shows the
        // button, marked selected only when the row's lchIndex equals curScenario's.
        if (!entity.selected) {
            holder.switchTry.setVisibility(View.INVISIBLE);
            holder.switchTry.setSelected(false);
            holder.tvScenario.setTextColor(ContextCompat.getColor(getContext(), R.color.material_grey_500));
        } else {
            holder.switchTry.setVisibility(View.VISIBLE);
            if (curScenario != null && (curScenario.lchIndex == entity.lchIndex)) {
                holder.switchTry.setSelected(true);
            } else {
                holder.switchTry.setSelected(false);
            }
            holder.tvScenario.setTextColor(ContextCompat.getColor(getContext(), R.color.material_green_500));
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView tvScenario;
        private SwitchCompat switchSelectState;
        private AppCompatImageButton switchTry;

        public ContentViewHolder(final View itemView) {
            super(itemView);
            tvScenario = itemView.findViewById(R.id.tvScenario);
            switchSelectState = itemView.findViewById(R.id.switchSelectState);
            switchTry = itemView.findViewById(R.id.switchTry);

            switchSelectState.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Only a real press counts. setChecked in onBindViewHolder also fires this
                // listener, and without this check each rebind would write entity.selected again
                // and could clear the try state.
                if (!buttonView.isPressed()) {
                    return;
                }

                // getAdapterPosition can be NO_POSITION while the adapter is updating; the null
                // check below skips any position that has no entry.
                int position = getAdapterPosition();
                GroupScenario entity = getEntity(position);
                if (entity == null) {
                    return;
                }

                entity.selected = isChecked;
                boolean notifyCallback = false;
                // Unchecking the scenario being tried also stops it, so the listener gets
                // onDisableScenario. Checking a row never starts a try.
                if (!isChecked && (curScenario != null && curScenario.lchIndex == entity.lchIndex)) {
                    curScenario = null;
                    notifyCallback = true;
                }
                // updateMaps also calls notifyDataSetChanged, which rebinds this row and shows or
                // hides its try button.
                updateMaps();
                if (adapterListener != null && notifyCallback) {
                    adapterListener.onDisableScenario(entity);
                }
            });

            switchTry.setOnClickListener(v -> {
                int position = getAdapterPosition();
                GroupScenario entity = getEntity(position);
                if (entity == null) {
                    return;
                }

                boolean lastSelected = false;
                // Pressing the active row's button stops it. Pressing another row moves
                // curScenario there and sends only onEnableScenario for the new entry, with no
                // disable for the old one.
                if (curScenario != null && curScenario.lchIndex == entity.lchIndex) {
                    curScenario = null;
                } else {
                    curScenario = entity;
                    lastSelected = true;
                }

                // A full refresh is needed because the row that was active before, wherever it is,
                // must drop its selected look.
                notifyDataSetChanged();
                if (adapterListener != null) {
                    if (lastSelected) {
                        adapterListener.onEnableScenario(entity);
                    } else {
                        adapterListener.onDisableScenario(entity);
                    }
                }
            });
        }
    }

    public void setData(ArrayList<GroupScenario> entities) {
        setEntityList(entities);
        updateMaps();
    }

    public void updateMaps() {
        // Both masks are rebuilt from zero; bit n is set when a selected entry has channel index
        // n. For example, selected entries with lchIndex 0 and 2 give lchIndicator 0b101 = 0x05.
        lchIndicator = 0;
        rchIndicator = 0;

        if (groupMaps == null) {
            groupMaps = new HashMap<>();
        } else {
            groupMaps.clear();
        }

        ArrayList<GroupScenario> entities = getEntityList();
        if (entities != null && entities.size() > 0) {
            //1 enable, zero disable.
            //lchIndicator = 1 << position
            for (GroupScenario entity : entities) {
                groupMaps.put(entity.lchIndex, entity.rchIndex);
                if (entity.selected) {
                    lchIndicator |= (1 << entity.lchIndex);
                    // For an unsynced entry rchIndex is 0xFF. Java uses only the low five bits of
                    // an int shift count, so 1 << 255 equals 1 << 31 and sets the top bit.
                    rchIndicator |= (1 << entity.rchIndex);
                }
            }
        }
        ZLogger.v(String.format("lchIndicator=%08X, rchIndicator%08X", lchIndicator, rchIndicator));
        notifyDataSetChanged();

        // The listener is told after notifyDataSetChanged has been issued.
        notify2RefreshUI();
    }

    /**
     * Callbacks the adapter fires from its row click handlers and from updateMaps.
     */
    public interface OnAdapterListener {
        void onEnableScenario(GroupScenario scenario);//start

        void onDisableScenario(GroupScenario scenario);//end

        void onDataSetChanged();

        void onItemClick(GroupScenario entity, Map<Integer, Integer> groupMap);
    }

    private void notify2RefreshUI() {
        if (adapterListener != null) {
            adapterListener.onDataSetChanged();
        }
    }

    /**
     * The bitmask of selected left-channel indices as last computed by updateMaps; getRchIndicator
     * returns its right-channel counterpart.
     */
    public int getLchIndicator() {
        return lchIndicator;
    }

    public int getRchIndicator() {
        return rchIndicator;
    }
}
