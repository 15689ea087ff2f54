/*
 * RecyclerView adapter that lists commands by index and name and reports each tap with the row
 * position and command. The list is held by reference and replaced as a whole by updateCommands,
 * which redraws every row.
 */
package com.realsil.android.hearinghelper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.entity.CmdTextInfo;

import java.util.List;

public class CmdListAdapter extends RecyclerView.Adapter<CmdListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; null shows an empty list.
     */
    public List<CmdTextInfo> commands;
    /**
     * Optional; taps do nothing while it is null.
     */
    public OnCmdClickListener itemClickListener;

    public interface OnCmdClickListener {
        void onCmdClick(int position, CmdTextInfo command);
    }

    public CmdListAdapter(List<CmdTextInfo> commandList) {
        this.commands = commandList;
    }

    @Override
    public int getItemCount() {
        return commands == null ? 0 : commands.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_cmd_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CmdTextInfo cmd = commands.get(position);

        // The int index is turned into text so that setText does not treat it as a string resource
        // id.
        holder.indexView.setText(String.valueOf(cmd.getIndex()));
        holder.nameView.setText(cmd.getCmdName());

        // The listener captures the bind-time position and command; updateCommands rebinds every
        // row, so they match the list it sets.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) itemClickListener.onCmdClick(position, cmd);
            }
        });
    }

    /**
     * Replaces the reference, then redraws every row.
     */
    public void updateCommands(List<CmdTextInfo> commandList) {
        this.commands = commandList;
        notifyDataSetChanged();
    }

    public void setOnCmdClickListener(OnCmdClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Caches the index and name views for each row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView indexView;
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tv_cmd_index);
            nameView = itemView.findViewById(R.id.tv_cmd_name);
        }
    }
}
