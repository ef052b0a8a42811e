/*
 * Builds one pager page per vocabulary word: it inflates the page layout, fills the texts and the
 * illustration, and adds the page to the container. The page view itself is the key object the
 * pager tracks and later hands back for removal. Two buttons on each page report taps through one
 * shared callback, with the word's position fixed when the page is built.
 */
package com.lorvizo.nihongo.adapter.advanceCourse;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.RecycleViewIdItemClickListener;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelVocabularyJson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page per word: illustration, word, kanji and meaning. The page's imgVolume and imgRecord
 * report their view and the word's position to the callback.
 */
public class ItemVocabularyAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<ModelVocabularyJson> arrayList;
    private RecycleViewIdItemClickListener.OnItemClickCallBack onItemClickCallBack;

    public ItemVocabularyAdapter(Context context, ArrayList<ModelVocabularyJson> arrayList, String key,
                                 RecycleViewIdItemClickListener.OnItemClickCallBack onItemClickCallBack) {
        this.context = context;
        this.arrayList = arrayList;
        this.onItemClickCallBack = onItemClickCallBack;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so a view matches only its own
        // key, by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ModelVocabularyJson word = arrayList.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_vocabulary_page, container, false);
        ((TextView) view.findViewById(R.id.tblWord)).setText(word.getWord());
        ((TextView) view.findViewById(R.id.tblKanji)).setText(word.getKanji());
        ((TextView) view.findViewById(R.id.tblMean)).setText(word.getMean());
        Picasso.with(context).load(word.getWordIllustrationUrl()).into((ImageView) view.findViewById(R.id.imgVocabulary));
        // Volume and record get the same position and the same callback, so only the view passed
        // along tells the two buttons apart.
        view.findViewById(R.id.imgVolume).setOnClickListener(new RecycleViewIdItemClickListener(position, onItemClickCallBack));
        view.findViewById(R.id.imgRecord).setOnClickListener(new RecycleViewIdItemClickListener(position, onItemClickCallBack));
        // The pager expects instantiateItem to add the page itself; the page was inflated with
        // attachToRoot false, so this is its only add.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes a page the pager no longer keeps; the object is the view that instantiateItem
        // returned for it.
        container.removeView((View) object);
    }
}
