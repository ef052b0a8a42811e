/*
 * Lists history entries in two lines each: the date string as given, and a line built from a
 * string resource that takes the formatted points, the rights and the total in that order. The
 * adapter keeps the caller's list reference, so changes to that list show only after the caller
 * notifies the adapter.
 */
package com.lorvizo.nihongo.adapter.advanceCourse;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.exerciseEvery.ModelGetHistoryExercise;

import java.util.List;
import java.util.Locale;

/**
 * The user's past daily exercises: the date, then the points (two decimals) and rights out of total.
 */
public class ItemExerciseHistoryAdapter extends RecyclerView.Adapter<ItemExerciseHistoryAdapter.ViewHolder> {
    private Context context;
    private List<ModelGetHistoryExercise.History> histories;

    public ItemExerciseHistoryAdapter(Context context, List<ModelGetHistoryExercise.History> histories) {
        this.context = context;
        this.histories = histories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exercise_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelGetHistoryExercise.History history = histories.get(position);
        holder.tblDate.setText(history.getDate());
        // The points are formatted to two decimals before they reach the resource, so 7.5 becomes
        // "7.50"; Locale.US keeps a dot as the decimal separator on devices whose locale would use
        // a comma.
        holder.tblPoint.setText(context.getString(R.string.title_history_point_exercise,
                String.format(Locale.US, "%.2f", history.getPoints()), history.getRights(), history.getTotal()));
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tblDate, tblPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            tblDate = itemView.findViewById(R.id.tblDate);
            tblPoint = itemView.findViewById(R.id.tblPoint);
        }
    }
}
