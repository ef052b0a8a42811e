/*
 * Lists place names from a serialized province list and writes the tapped one into
 * DetailPayActivity's static fields before closing. The "key" extra picks the mode: "city" lists
 * every province name, while any other value lists the districts of the province at "position".
 * The choice travels through those statics rather than through a result intent, so the caller has
 * to read them after this activity finishes.
 */
package com.lorvizo.nihongo.view.buyCourse;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.shop.ModelGetProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the delivery address for DetailPayActivity: a province ("key" = "city") or a district of
 * the province at "position" ("key" = "district"), from "data". The choice goes into
 * DetailPayActivity's statics, which its onResume shows.
 */
public class AddressCODActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_cod);
        final List<ModelGetProvince.Province> provinces = ((ModelGetProvince) getIntent().getSerializableExtra("data")).getProvinces();
        // Any key other than "city", including a missing one, gives district mode.
        final boolean isCity = "city".equals(getIntent().getStringExtra("key"));
        Toolbar toolbar = findViewById(R.id.tbAddress);
        toolbar.setTitle(isCity ? R.string.title_input_city : R.string.title_input_district);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        final List<String> names = new ArrayList<>();
        if (isCity) {
            for (ModelGetProvince.Province province : provinces) {
                names.add(province.getName());
            }
        } else {
            // "position" defaults to 0, so without it the first province's districts are listed.
            names.addAll(provinces.get(getIntent().getIntExtra("position", 0)).getDistricts());
        }
        ListView lvAddress = findViewById(R.id.lvAddress);
        lvAddress.setAdapter(new ArrayAdapter<>(this, R.layout.item_shop_text, names));
        lvAddress.setOnItemClickListener((parent, view, position, id) -> {
            if (isCity) {
                DetailPayActivity.city = names.get(position);
                // The list index equals the index in provinces, because names were added in the
                // same order.
                DetailPayActivity.postioncity = position;
                // A district of the province picked before no longer fits.
                DetailPayActivity.district = getString(R.string.title_input_district);
            } else {
                DetailPayActivity.district = names.get(position);
            }
            // Only a tap writes the statics; leaving through the navigation icon keeps their
            // earlier values.
            finish();
        });
    }
}
