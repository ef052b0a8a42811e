/*
 * Renders an answer-sheet grid for one exam section from ModelCheckQA entries. Each cell shows the
 * question's number, the chosen option as a letter, and a background that tells answered from
 * unanswered. The answer index drives both the letter and the background, and taps on the cell's
 * LinearLayout report the bind-time position to the callback.
 */
package com.lorvizo.nihongo.adapter.exam;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.RecycleViewIdItemClickListener;
import com.lorvizo.nihongo.model.exam.ModelCheckQA;

import java.util.ArrayList;

/**
 * One cell per question of the section: its number and the option chosen (A to D), or "-" on the
 * unanswered background when the answer is -1. A tap on the cell goes to the callback.
 */
public class ItemCheckElementQA extends RecyclerView.Adapter<ItemCheckElementQA.ViewHolder> {
    private Context context;
    private ArrayList<ModelCheckQA> arrayList;
    private RecycleViewIdItemClickListener.OnItemClickCallBack onItemClickCallBack;

    public ItemCheckElementQA(Context context, ArrayList<ModelCheckQA> arrayList, RecycleViewIdItemClickListener.OnItemClickCallBack onItemClickCallBack) {
        this.context = context;
        this.arrayList = arrayList;
        this.onItemClickCallBack = onItemClickCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_check_element_qa, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int answer = arrayList.get(position).getAnswer();
        holder.tblNumber.setText(String.valueOf(arrayList.get(position).getNumber()));
        // The letter comes from adding the index to 'A', so 0 gives "A" and 2 gives "C"; only -1
        // counts as unanswered, and any other index shows whatever character that offset lands on.
        holder.tblAnswer.setText(answer == -1 ? "-" : String.valueOf((char) ('A' + answer)));
        // Both backgrounds are set explicitly, so a recycled cell switches correctly between the
        // answered and unanswered looks.
        holder.lln.setBackground(ContextCompat.getDrawable(context, answer == -1
                ? R.drawable.background_check_qa_unanswered : R.drawable.background_check_qa_answered));
        // The click target is lln, the view that carries the background, rather than itemView.
        holder.lln.setOnClickListener(new RecycleViewIdItemClickListener(position, onItemClickCallBack));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lln;
        public TextView tblNumber;
        public TextView tblAnswer;

        public ViewHolder(View itemView) {
            super(itemView);
            lln = itemView.findViewById(R.id.lln);
            tblNumber = itemView.findViewById(R.id.tblNumber);
            tblAnswer = itemView.findViewById(R.id.tblAnswer);
        }
    }
}
