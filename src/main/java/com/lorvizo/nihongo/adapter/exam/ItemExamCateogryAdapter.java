/*
 * Lists exam categories as title rows, putting each entry's getTitle into the row's one TextView.
 * The adapter holds the caller's list reference rather than a copy, so the caller must notify it
 * after any change to that list.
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
import com.lorvizo.nihongo.model.exam.ModelExamCategoryJson;

import java.util.List;

/**
 * One row per exam category, showing its title.
 */
public class ItemExamCateogryAdapter extends RecyclerView.Adapter<ItemExamCateogryAdapter.ViewHolder> {
    private Context context;
    private List<ModelExamCategoryJson> arrayList;

    public ItemExamCateogryAdapter(Context context, List<ModelExamCategoryJson> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The title is the only thing bound, and the adapter sets no click listener, so tap
        // handling belongs to the screen that owns the list.
        holder.tblTitle.setText(arrayList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tblTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tblTitle = itemView.findViewById(R.id.tblTitle);
        }
    }
}
