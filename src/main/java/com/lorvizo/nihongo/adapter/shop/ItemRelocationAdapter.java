/*
 * Shows the shop categories in a RecyclerView, each row with a name and an image that Picasso
 * loads, falling back to a bundled drawable when the load fails. Each tap goes to the OnItemClick
 * given at construction, which receives the ModelCategory object itself rather than a position.
 */
package com.lorvizo.nihongo.adapter.shop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.shop.ModelCategory;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The shop's categories (icon and name); a tap reports the category to the OnItemClick.
 */
public class ItemRelocationAdapter extends RecyclerView.Adapter<ItemRelocationAdapter.ViewHolder> {
    private Context context;
    private List<ModelCategory> categories;
    /**
     * Called from each row's click listener on the main thread; if it is null, a tap throws.
     */
    private OnItemClick onItemClick;

    public ItemRelocationAdapter(Context context, List<ModelCategory> categories, OnItemClick onItemClick) {
        this.context = context;
        this.categories = categories;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_relocation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured by the lambda below; the listener is replaced on every bind, so a recycled row
        // reports the category it shows now.
        final ModelCategory category = categories.get(position);
        holder.tblName.setText(category.getName());
        // The image loads in the background, and the error drawable is shown if the load fails.
        // Picasso cancels any earlier pending load into the same ImageView, so fast scrolling does
        // not put an old image into a reused row.
        Picasso.with(context).load(category.getImageUrl()).error(R.drawable.amngat_hiragana1).into(holder.imgCategory);
        holder.itemView.setOnClickListener(v -> onItemClick.setOnItemClick(category));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Its single method runs once per tap with that row's category.
     */
    public interface OnItemClick {
        void setOnItemClick(ModelCategory category);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCategory;
        TextView tblName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgCategory = itemView.findViewById(R.id.imgCategory);
            tblName = itemView.findViewById(R.id.tblName);
        }
    }
}
