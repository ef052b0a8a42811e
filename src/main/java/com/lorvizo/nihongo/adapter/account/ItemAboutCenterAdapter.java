/*
 * Turns each name in the list into an image at bind time by looking the name up as a drawable
 * resource of the app's own package, so the list holds resource names rather than resource ids.
 */
package com.lorvizo.nihongo.adapter.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvizo.nihongo.R;

import java.util.List;

/**
 * The account tab's "about" icons, each given by its drawable name.
 */
public class ItemAboutCenterAdapter extends RecyclerView.Adapter<ItemAboutCenterAdapter.ViewHolder> {
    private Context context;
    private List<String> list;

    public ItemAboutCenterAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_about_center, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getIdentifier searches the drawable resources by name, so an entry "ic_about" resolves
        // to the id of R.drawable.ic_about; getIdentifier returns 0 when no drawable has that
        // name.
        holder.imgAbout.setImageResource(context.getResources()
                .getIdentifier(list.get(position), "drawable", context.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAbout;

        ViewHolder(View itemView) {
            super(itemView);
            imgAbout = itemView.findViewById(R.id.imgAbout);
        }
    }
}
