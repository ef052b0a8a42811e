/*
 * Binds each practice video to a row with its title, its description and a thumbnail that Picasso
 * loads from its URL. The whole row is a tap target. A tap hands the video model to the
 * DetailVideo given at construction, so the screen that owns the adapter decides what opening a
 * video does.
 */
package com.lorvizo.nihongo.adapter.advanceCourse;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelVideoPractice;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A course's practice videos: thumbnail, title and description; a tap hands the video to DetailVideo.
 */
public class ItemVideoPracticeAdapter extends RecyclerView.Adapter<ItemVideoPracticeAdapter.ViewHolder> {
    private Context context;
    private List<ModelVideoPractice> list;
    private DetailVideo detailVideo;

    public ItemVideoPracticeAdapter(Context context, List<ModelVideoPractice> list, DetailVideo detailVideo) {
        this.context = context;
        this.list = list;
        this.detailVideo = detailVideo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_practice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ModelVideoPractice video = list.get(position);
        holder.tblTitle.setText(video.getTitle());
        holder.tblDescription.setText(video.getDescription());
        Picasso.with(context).load(video.getThumbnailUrl()).into(holder.imgThumbnail);
        // A new listener is set on every bind and replaces the one from the holder's earlier use,
        // so a recycled row never reports the video it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time rather than captured at bind,
                // so the row reports the item it currently shows even after items above it have
                // moved.
                detailVideo.onDetailVideo(list.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumbnail;
        TextView tblTitle, tblDescription;

        ViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
            tblTitle = itemView.findViewById(R.id.tblTitle);
            tblDescription = itemView.findViewById(R.id.tblDescription);
        }
    }

    /**
     * Implemented by the owning screen; it receives the model of the tapped video.
     */
    public interface DetailVideo {
        void onDetailVideo(ModelVideoPractice modelVideoPractice);
    }
}
