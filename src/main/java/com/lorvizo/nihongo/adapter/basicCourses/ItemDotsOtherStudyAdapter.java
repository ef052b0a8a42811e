/*
 * Draws a row of page dots, one per list entry; the entries are used only for the count. The
 * highlight is fixed at construction, because selectedPosition has no setter, so moving it means
 * building a new adapter with the new position. Each dot's tap reports the position it was bound
 * at through the shared callback.
 */
package com.lorvizo.nihongo.adapter.basicCourses;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.RecycleViewIdItemClickListener;
import com.lorvizo.nihongo.model.basicCourses.ModelOthersBasic;
import com.lorvizo.nihongo.utils.CustomView;

import java.util.ArrayList;

/**
 * One dot per page; the dot at selectedPosition is highlighted, and a tap on a dot hands its
 * position to the callback.
 */
public class ItemDotsOtherStudyAdapter extends RecyclerView.Adapter<ItemDotsOtherStudyAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ModelOthersBasic> arrayList;
    private RecycleViewIdItemClickListener.OnItemClickCallBack onItemClickCallBack;
    private int selectedPosition;

    public ItemDotsOtherStudyAdapter(Context context, ArrayList<ModelOthersBasic> arrayList, RecycleViewIdItemClickListener.OnItemClickCallBack onItemClickCallBack, int selectedPosition) {
        this.context = context;
        this.arrayList = arrayList;
        this.onItemClickCallBack = onItemClickCallBack;
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dots, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The colour is set in both branches on every bind, so a recycled dot never keeps the
        // highlight; with selectedPosition 2, only the third dot gets colorPrimary and all the
        // others get colorSlider.
        holder.tblDot.setTextColor(CustomView.getIdColor(context, position == selectedPosition ? R.color.colorPrimary : R.color.colorSlider));
        // The listener captures the bind-time position; the adapter never changes its list, so
        // that position matches the dot on screen.
        holder.itemView.setOnClickListener(new RecycleViewIdItemClickListener(position, onItemClickCallBack));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tblDot;

        public ViewHolder(View itemView) {
            super(itemView);
            tblDot = itemView.findViewById(R.id.tblDot);
        }
    }
}
