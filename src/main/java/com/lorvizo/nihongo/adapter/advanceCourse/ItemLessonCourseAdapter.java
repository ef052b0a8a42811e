/*
 * Binds each lesson to a grid cell whose state label and background colour are both looked up by
 * the lesson's key in two parallel arrays. Key 4 marks the practice-video entry: its title is
 * replaced by a fixed string and its star bar is hidden. Other lessons show voteLesson on a bar
 * set to indicator mode.
 */
package com.lorvizo.nihongo.adapter.advanceCourse;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelLessonJson;

import java.util.ArrayList;

/**
 * The lessons of a course in the lesson grid: number, title, state from the key (0 locked, 1 open,
 * 2 current, 3 done, 4 the practice video entry) as a label and a colour, and the stars of
 * voteLesson. Taps are caught by the screen's RecyclerItemClickListener.
 */
public class ItemLessonCourseAdapter extends RecyclerView.Adapter<ItemLessonCourseAdapter.ViewHolder> {
    /**
     * Indexed by the lesson key, so an entry's index is the state it names; STATES and COLORS must
     * keep the same order and length, and a new state needs an entry in both at the same index.
     */
    private static final int[] STATES = {R.string.title_lesson_locked, R.string.title_lesson_open,
            R.string.title_lesson_current, R.string.title_lesson_done, R.string.title_lesson_video};
    private static final int[] COLORS = {R.color.lesson_locked, R.color.lesson_open,
            R.color.lesson_current, R.color.lesson_done, R.color.lesson_video};
    private Context context;
    private ArrayList<ModelLessonJson> arrayList;

    public ItemLessonCourseAdapter(Context context, ArrayList<ModelLessonJson> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lesson_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelLessonJson lesson = arrayList.get(position);
        boolean video = lesson.getKey() == 4;
        holder.tblNumber.setText(String.valueOf(lesson.getIndex()));
        holder.tblTitle.setText(video ? context.getString(R.string.title_practice_video) : lesson.getTitle());
        // The key must be 0 to 4, and any other value throws ArrayIndexOutOfBoundsException here;
        // key 3, for example, picks title_lesson_done here and lesson_done on the next line.
        holder.tblState.setText(STATES[lesson.getKey()]);
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, COLORS[lesson.getKey()]));
        holder.rbLesson.setRating(lesson.getVoteLesson());
        // Visibility is set in both directions on every bind because holders are recycled; without
        // this, a holder last used for the video entry would keep its bar hidden.
        holder.rbLesson.setVisibility(video ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tblNumber, tblTitle, tblState;
        SimpleRatingBar rbLesson;

        ViewHolder(View itemView) {
            super(itemView);
            tblNumber = itemView.findViewById(R.id.tblNumber);
            tblTitle = itemView.findViewById(R.id.tblTitle);
            tblState = itemView.findViewById(R.id.tblState);
            rbLesson = itemView.findViewById(R.id.rbLesson);
            // Indicator mode makes the bar display the rating without letting the user change it.
            rbLesson.setIndicator(true);
        }
    }
}
