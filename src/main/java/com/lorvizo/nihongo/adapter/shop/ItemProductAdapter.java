/*
 * Lists the shop items of a category in a RecyclerView and hands all row filling to
 * FragmentItemPromotion.bind, so each row looks like a promotion page. The holder keeps no view
 * references, and each bind works on the whole item view.
 */
package com.lorvizo.nihongo.adapter.shop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.shop.ModelProductItem;
import com.lorvizo.nihongo.view.shop.fragment.FragmentItemPromotion;

import java.util.List;

/**
 * The items of a shop category, each shown as a promotion page shows its item. Display only.
 */
public class ItemProductAdapter extends RecyclerView.Adapter<ItemProductAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference; a null list makes getItemCount throw.
     */
    private List<ModelProductItem> items;

    public ItemProductAdapter(Context context, List<ModelProductItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching; item_product must contain every view that
        // FragmentItemPromotion.bind looks up.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are recycled, so any field that bind leaves unset keeps the value from the item
        // this view showed before.
        FragmentItemPromotion.bind(holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
