/*
 * Lists GroupScenario rows that pair an lchIndex scenario with an rchIndex scenario, and lets the
 * user try, remove or pick the pairing of a row. Rows whose rchScenario is -1 count as unpaired
 * and are drawn without try and remove buttons. updateMaps rebuilds shared state from the entity
 * list: a map from lchIndex to rchIndex, and two bitmasks of the indices used by paired rows.
 * After rebuilding, it refreshes the list and tells the listener. The try button toggles one
 * current scenario, held in curScenario, and reports enable or disable to the listener.
 */
package com.realsil.sample.audioconnect.hearing.apt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.hearing.R;
import com.realsil.sample.audioconnect.hearing.scenario.GroupScenario;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ScenarioGroupAdapter1 extends BaseRecyclerViewAdapter<GroupScenario, ScenarioGroupAdapter1.ContentViewHolder> {
    private OnAdapterListener adapterListener;
    /**
     * Holds lchIndex to rchIndex for every row, paired or not. Rows are matched by lchIndex, so a
     * later row with the same lchIndex overwrites an earlier one. The click handler passes this
     * same instance to onItemClick, and updateMaps clears and refills it.
     */
    private Map<Integer, Integer> groupMaps = new HashMap<>();
    /**
     * Bit n is set when a paired row has lchIndex n. Example: paired rows with lchIndex 0 and 2
     * give 0b101, which is 5. Java takes int shift counts modulo 32, so index 32 sets bit 0 again.
     */
    int lchIndicator = 0;
    int rchIndicator = 0;
    /**
     * The row whose try switch is on, or null. Rows are compared to it by lchIndex rather than by
     * object identity, so only one row can match at a time.
     */
    private GroupScenario curScenario;

    /**
     * The map and bitmasks stay empty and 0 until setData or updateMaps runs; the constructor does
     * not build them.
     */
    public ScenarioGroupAdapter1(Context context, ArrayList<GroupScenario> entityList) {
        super(context, entityList);
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.adapterListener = listener;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.rtk_audioconnect_llapt_scenario_group_itemview, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, final int position) {
        GroupScenario entity = getEntity(position);
        // Indices are zero-based but displayed one-based: lchIndex 0 shows "Scenario 1".
        holder.tvLchScenario.setText(String.format(Locale.US, "Scenario %d", entity.lchIndex + 1));
        if (entity.rchScenario == -1) {
            // INVISIBLE keeps the switch's space in the row, while GONE drops the remove button
            // from the layout.
            holder.switchTry.setVisibility(View.INVISIBLE);
            // Recycled holders may still carry the selected state of a previous row, so it is
            // reset here.
            holder.switchTry.setSelected(false);
            holder.btnRemove.setVisibility(View.GONE);
            holder.tvRchScenario.setText("--");
            holder.tvLchScenario.setTextColor(ContextCompat.getColor(getContext(), R.color.material_grey_500));
            holder.tvRchScenario.setTextColor(ContextCompat.getColor(getContext(), R.color.material_red_500));
        } else {
            holder.switchTry.setVisibility(View.VISIBLE);
            // Marks this row's switch as on when it is the current tried scenario, matched by
            // lchIndex.
            if (curScenario != null && curScenario.lchIndex == entity.lchIndex) {
                holder.switchTry.setSelected(true);
            } else {
                holder.switchTry.setSelected(false);
            }
            holder.btnRemove.setVisibility(View.VISIBLE);
            holder.tvRchScenario.setText(String.format(Locale.US, "Scenario %d", entity.rchIndex + 1));
            holder.tvLchScenario.setTextColor(ContextCompat.getColor(getContext(), R.color.material_green_500));
            holder.tvRchScenario.setTextColor(ContextCompat.getColor(getContext(), R.color.material_green_500));
        }
    }

    /**
     * Replacing the list through this method also rebuilds the map and bitmasks and fires both
     * refresh notifications.
     */
    public void setData(ArrayList<GroupScenario> entityList) {
        setEntityList(entityList);
        updateMaps();
    }

    /**
     * Rebuilds everything from scratch. A null or empty list leaves the map empty and both masks
     * at 0. Unpaired rows still enter the map but set no bits.
     */
    public void updateMaps() {
        lchIndicator = 0;
        rchIndicator = 0;
        if (groupMaps == null) {
            groupMaps = new HashMap<>();
        } else {
            groupMaps.clear();
        }
        ArrayList<GroupScenario> entityList = getEntityList();
        if (entityList != null && entityList.size() > 0) {
            for (GroupScenario entity : entityList) {
                groupMaps.put(entity.lchIndex, entity.rchIndex);
                if (entity.rchScenario != -1) {
                    lchIndicator = lchIndicator | (1 << entity.lchIndex);
                    rchIndicator = rchIndicator | (1 << entity.rchIndex);
                }
            }
        }
        // Prints both masks as eight hex digits.
        ZLogger.v(String.format("lchIndicator=%08X, rchIndicator%08X", lchIndicator, rchIndicator));
        // The RecyclerView is refreshed first, then the listener is told, so the listener runs
        // after the rows have been rebound.
        notifyDataSetChanged();
        notify2RefreshUI();
    }

    private void notify2RefreshUI() {
        if (adapterListener != null) {
            adapterListener.onDataSetChanged();
        }
    }

    /**
     * onItemClick comes from tapping a row's rch text, and onEnableScenario and onDisableScenario
     * come from the try switch. onDataSetChanged follows every updateMaps call.
     */
    public interface OnAdapterListener {
        void onItemClick(GroupScenario entity, Map<Integer, Integer> groupMap);

        void onEnableScenario(GroupScenario entity);

        void onDisableScenario(GroupScenario entity);

        void onDataSetChanged();
    }

    /**
     * Reflects the list as of the last updateMaps call, not later changes made to entities.
     */
    public int getLchIndicator() {
        return lchIndicator;
    }

    public int getRchIndicator() {
        return rchIndicator;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLchScenario, tvRchScenario;
        private AppCompatImageButton switchTry, btnRemove;

        public ContentViewHolder(final View itemView) {
            super(itemView);
            tvLchScenario = itemView.findViewById(R.id.tvLchScenario);
            tvRchScenario = itemView.findViewById(R.id.tvRchScenario);
            switchTry = itemView.findViewById(R.id.switchTry);
            btnRemove = itemView.findViewById(R.id.btnRemove);

            tvRchScenario.setOnClickListener(view -> {
                // The listener is not called when getEntity returns null for this position.
                int position = getAdapterPosition();
                GroupScenario entity = getEntity(position);
                if (entity == null) {
                    return;
                }
                if (adapterListener != null) {
                    adapterListener.onItemClick(entity, groupMaps);
                }
            });

            btnRemove.setOnClickListener(view -> {
                int position = getAdapterPosition();
                GroupScenario entity = getEntity(position);
                if (entity == null) {
                    return;
                }
                // Removing the row that is currently tried also clears curScenario, so no switch
                // stays selected after rebinding.
                if (curScenario != null && curScenario.lchIndex == entity.lchIndex) {
                    curScenario = null;
                }
                // Marks the row unpaired. updateMaps then drops its bits from both masks but keeps
                // the map entry, now pointing lchIndex to 0xFF.
                entity.rchIndex = 0xFF;
                entity.rchScenario = -1;
                updateMaps();
            });

            switchTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    GroupScenario entity = getEntity(position);
                    if (entity == null) {
                        return;
                    }
                    // Tapping the current row turns it off. Tapping any other row makes that row
                    // current, which implicitly deselects the previous one. The full rebind then
                    // shows a single selected switch.
                    boolean mEnable = false;
                    if (curScenario != null && curScenario.lchIndex == entity.lchIndex) {
                        curScenario = null;
                    } else {
                        mEnable = true;
                        curScenario = entity;
                    }

                    notifyDataSetChanged();
                    if (adapterListener != null) {
                        if (mEnable) {
                            adapterListener.onEnableScenario(entity);
                        } else {
                            adapterListener.onDisableScenario(entity);
                        }
                    }
                }
            });
        }
    }
}
