/*
 * Backs a list or spinner of countries. Each row reuses the recycled view when one is given and
 * otherwise inflates a new one. It then loads the flag with Picasso and sets the country name and
 * the phone code with a plus sign in front.
 */
package com.lorvizo.nihongo.adapter.authencation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.authentication.ModelLocateJson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The sign-up country rows: flag, name and phone code. The list is null until the countries have
 * loaded, and then shows nothing.
 */
public class ItemLocateAuthAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ModelLocateJson> arrLocate;

    public ItemLocateAuthAdapter(Context context, ArrayList<ModelLocateJson> arrLocate) {
        this.context = context;
        this.arrLocate = arrLocate;
    }

    @Override
    public int getCount() {
        return arrLocate == null ? 0 : arrLocate.size();
    }

    @Override
    public Object getItem(int position) {
        return arrLocate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView saves an inflate per row, and every field is set below on each call,
        // so a reused row keeps nothing of its previous country.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_locate_auth, parent, false);
        }
        ModelLocateJson locate = arrLocate.get(position);
        Picasso.with(context).load(locate.getFlagUrl()).into((ImageView) convertView.findViewById(R.id.imgFlag));
        ((TextView) convertView.findViewById(R.id.tblCountry)).setText(locate.getName());
        ((TextView) convertView.findViewById(R.id.tblCode)).setText("+" + locate.getPhoneCountryCode());
        return convertView;
    }
}
