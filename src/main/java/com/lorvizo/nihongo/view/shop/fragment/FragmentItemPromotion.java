package com.lorvizo.nihongo.view.shop.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.shop.ModelProductItem;
import com.squareup.picasso.Picasso;

/**
 * A page of the shop tab's promotions: one item with its image, name, price in coins and how many
 * times it was exchanged. Display only.
 */
public class FragmentItemPromotion extends Fragment {

    public static FragmentItemPromotion newInstance(ModelProductItem item) {
        Bundle args = new Bundle();
        args.putSerializable("data", item);
        FragmentItemPromotion fragment = new FragmentItemPromotion();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_product, container, false);
        bind(view, (ModelProductItem) getArguments().getSerializable("data"));
        return view;
    }

    /** Fills an item_product view (a page here, a row of a category's items). */
    public static void bind(View view, ModelProductItem item) {
        Picasso.with(view.getContext()).load(item.getImageUrl()).error(R.drawable.amngat_hiragana1)
                .into((ImageView) view.findViewById(R.id.imgItem));
        ((TextView) view.findViewById(R.id.tblName)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tblPrice)).setText(view.getContext().getString(R.string.title_coin_price, item.getPrice()));
        ((TextView) view.findViewById(R.id.tblExchange)).setText(view.getContext().getString(R.string.title_exchanged, item.getNExchange()));
    }
}
