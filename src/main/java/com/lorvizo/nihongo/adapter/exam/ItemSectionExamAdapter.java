/*
 * Fills a RecyclerView with exam sections from a list held by reference: onCreateViewHolder
 * inflates a row whose ViewHolder caches its two text views, and onBindViewHolder writes the
 * section title and formats the duration through a string resource. The list is not copied, so
 * edits to it reach the screen only after the caller notifies the adapter.
 */
package com.lorvizo.nihongo.adapter.exam;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.exam.ModelGetSectionInfo;

import java.util.List;

/**
 * One row per section of an exam: its title and its time in minutes.
 */
public class ItemSectionExamAdapter extends RecyclerView.Adapter<ItemSectionExamAdapter.ViewHolder> {
    private Context context;
    /**
     * Stored as the caller passed it; getItemCount reads its size on every layout pass, so a null
     * list throws there.
     */
    private List<ModelGetSectionInfo.Section> arrayList;

    public ItemSectionExamAdapter(Context context, List<ModelGetSectionInfo.Section> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_section_exam, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tblTitle.setText(arrayList.get(position).getTitle());
        // The duration fills the format argument of title_duration_section_exam, so that
        // placeholder must accept whatever type getDuration returns.
        holder.tblDuration.setText(context.getString(R.string.title_duration_section_exam, arrayList.get(position).getDuration()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tblTitle;
        public TextView tblDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so rebinding a recycled row does no
            // further findViewById.
            tblTitle = itemView.findViewById(R.id.tblTitle);
            tblDuration = itemView.findViewById(R.id.tblDuration);
        }
    }
}
