/*
 * Shows each answer string as plain text in its own item, parsing the HTML, reducing it to text
 * and trimming it at bind time. The adapter sets only the text and never touches the item's
 * background.
 */
package com.lorvizo.nihongo.adapter.advanceCourse;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvizo.nihongo.R;

import java.util.List;

/**
 * The words of a sorting or fill-in question, one per item (HTML text). The item's default
 * background is background_item_sort; the fragments mark picks on the item root themselves.
 */
public class ItemSortAnswerAdapter extends RecyclerView.Adapter<ItemSortAnswerAdapter.ViewHolder> {
    private Context context;
    private List<String> answers;

    public ItemSortAnswerAdapter(Context context, List<String> answers) {
        this.context = context;
        this.answers = answers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sort_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // " <b>taberu</b> " binds as "taberu": fromHtml drops the tags and trim removes the
        // leading and trailing spaces.
        holder.tblAnswer.setText(Html.fromHtml(answers.get(position)).toString().trim());
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tblAnswer;

        public ViewHolder(View itemView) {
            super(itemView);
            tblAnswer = itemView.findViewById(R.id.tblAnswer);
        }
    }
}
