/*
 * Shows one column of matching answers as plain text. Each HTML string is reduced to its text and
 * trimmed, then aligned by the side string given at construction, so both columns share this class
 * and differ only in that string.
 */
package com.lorvizo.nihongo.adapter.advanceCourse;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvizo.nihongo.R;

import java.util.List;

/**
 * One column of a matching question: side "a" (aligned to the start) or "b" (to the end). The
 * item's default background is background_item_answer_matching; the fragments colour the item root.
 */
public class ItemAnswerMatchingNewAdapter extends RecyclerView.Adapter<ItemAnswerMatchingNewAdapter.ViewHolder> {
    private Context context;
    private List<String> items;
    private String side;

    public ItemAnswerMatchingNewAdapter(Context context, List<String> items, String side) {
        this.context = context;
        this.items = items;
        this.side = side;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_answer_matching, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // fromHtml drops the tags and toString keeps only the text, while trim strips surrounding
        // whitespace and line breaks, so "<p>neko</p>\n" binds as "neko".
        holder.tblAnswer.setText(Html.fromHtml(items.get(position)).toString().trim());
        // Only the exact string "a" aligns to the start; any other side, "b" included, aligns to
        // the end, and a null side throws here.
        holder.tblAnswer.setGravity(side.equals("a") ? Gravity.START : Gravity.END);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tblAnswer;

        public ViewHolder(View itemView) {
            super(itemView);
            tblAnswer = itemView.findViewById(R.id.tblAnswer);
        }
    }
}
