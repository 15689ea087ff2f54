// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** RecyclerView adapter over a list of entities. */
public abstract class BaseRecyclerViewAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    protected ArrayList<E> mEntityList;

    public BaseRecyclerViewAdapter(Context context, ArrayList<E> entityList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.mEntityList = entityList != null ? entityList : new ArrayList<>();
    }

    public Context getContext() { return context; }

    public LayoutInflater getLayoutInflater() { return layoutInflater; }

    public ArrayList<E> getEntityList() { return mEntityList; }

    /** Replaces the list (null empties it) and redraws. */
    public void setEntityList(List<E> entityList) {
        mEntityList = entityList != null ? new ArrayList<>(entityList) : new ArrayList<>();
        notifyDataSetChanged();
    }

    public E getEntity(int position) {
        return position >= 0 && position < mEntityList.size() ? mEntityList.get(position) : null;
    }

    public void appendEntity(E entity) {
        mEntityList.add(entity);
        notifyItemInserted(mEntityList.size() - 1);
    }

    @Override
    public int getItemCount() { return mEntityList.size(); }
}
