/*
 * Shows a RecyclerView list that binds each ModelOthersBasic to an item_alphabet_basic row,
 * putting its Japanese text beside its Vietnamese text.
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
import com.lorvizo.nihongo.model.basicCourses.ModelOthersBasic;

import java.util.ArrayList;

public class ItemOthersBasicAdapter extends RecyclerView.Adapter<ItemOthersBasicAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ModelOthersBasic> arrayList;

    public ItemOthersBasicAdapter(Context context, ArrayList<ModelOthersBasic> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new row is inflated without attaching it, since the RecyclerView adds it to the
        // parent itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_alphabet_basic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Recycled holders are overwritten with both texts every time, so no value from an earlier
        // row remains.
        holder.tblAlphabet.setText(arrayList.get(position).getTblJapan());
        holder.tblVN.setText(arrayList.get(position).getTblVietNamese());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the two text views once per inflated row for reuse on every bind.
     */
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
