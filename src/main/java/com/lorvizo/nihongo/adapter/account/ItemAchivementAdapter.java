/*
 * Fills one cell per trophy from the inventory model: Picasso loads the trophy image from its URL
 * into the cell's ImageView, and the trophy name goes into its TextView. The adapter keeps the
 * caller's list reference, so it shows whatever that list holds when a bind runs, and the caller
 * must notify the adapter after changing it.
 */
package com.lorvizo.nihongo.adapter.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.account.ModelGetInventoryAccount;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The account's trophies: image and name.
 */
public class ItemAchivementAdapter extends RecyclerView.Adapter<ItemAchivementAdapter.ViewHolder> {
    private Context context;
    private List<ModelGetInventoryAccount.Trophy> trophies;

    public ItemAchivementAdapter(Context context, List<ModelGetInventoryAccount.Trophy> trophies) {
        this.context = context;
        this.trophies = trophies;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_achievement, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelGetInventoryAccount.Trophy trophy = trophies.get(position);
        // Picasso fetches the image in the background and sets it when ready; a new load into the
        // same ImageView of a recycled holder replaces the pending one.
        Picasso.with(context).load(trophy.getImageUrl()).into(holder.imgTrophy);
        holder.tblTrophy.setText(trophy.getName());
    }

    @Override
    public int getItemCount() {
        return trophies.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgTrophy;
        TextView tblTrophy;

        ViewHolder(View itemView) {
            super(itemView);
            imgTrophy = itemView.findViewById(R.id.imgTrophy);
            tblTrophy = itemView.findViewById(R.id.tblTrophy);
        }
    }
}
