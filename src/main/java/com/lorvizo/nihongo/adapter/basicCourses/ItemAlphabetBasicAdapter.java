/*
 * Binds each chart entry to a grid cell with two TextViews: the text from getTblJapan on top and
 * the reading from getTblVietNamese below. No cell is hidden or restyled by its content, so the
 * grid follows the list order, and blank entries still keep their cell.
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
import com.lorvizo.nihongo.model.basicCourses.ModelBasicCourses;

import java.util.ArrayList;

/**
 * One grid cell per character, the kana above its reading. Blank chart cells have empty texts and
 * show empty.
 */
public class ItemAlphabetBasicAdapter extends RecyclerView.Adapter<ItemAlphabetBasicAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ModelBasicCourses> arrayList;

    public ItemAlphabetBasicAdapter(Context context, ArrayList<ModelBasicCourses> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false: parent supplies the layout params, and the
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_alphabet_basic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both texts are set on every bind, so an entry with empty texts also clears what a
        // recycled cell showed before.
        holder.tblAlphabet.setText(arrayList.get(position).getTblJapan());
        holder.tblVN.setText(arrayList.get(position).getTblVietNamese());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tblAlphabet;
        public TextView tblVN;

        public ViewHolder(View itemView) {
            super(itemView);
            tblAlphabet = itemView.findViewById(R.id.tblAlphabet);
            tblVN = itemView.findViewById(R.id.tblVN);
        }
    }
}
