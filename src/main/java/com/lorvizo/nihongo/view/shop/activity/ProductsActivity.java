/*
 * Lists the items of the shop category passed as the "data" extra in a two-column grid. onCreate
 * titles the toolbar with the category's name and asks the products presenter for that category's
 * items, using its id and the stored token. The answer arrives through getProductsSuccess, which
 * hands the items to a new adapter, or through getProductsError, which only shows a toast.
 */
package com.lorvizo.nihongo.view.shop.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.shop.ItemProductAdapter;
import com.lorvizo.nihongo.model.shop.ModelCategory;
import com.lorvizo.nihongo.model.shop.ModelGetProductOfCategory;
import com.lorvizo.nihongo.presenter.shop.GetProductsOfCategoryLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;

/**
 * The items of one shop category ("data" = ModelCategory), in a grid.
 */
public class ProductsActivity extends AppCompatActivity implements GetProductsOfCategoryLogic.ViewGetProductsOfCategory {
    private RecyclerView rvProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        // Read without a null check, and getName and getId are called on it right below, so
        // callers must pass the category.
        ModelCategory category = (ModelCategory) getIntent().getSerializableExtra("data");
        Toolbar toolbar = findViewById(R.id.tbProducts);
        toolbar.setTitle(category.getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        rvProducts = findViewById(R.id.rvProducts);
        rvProducts.setLayoutManager(new GridLayoutManager(this, 2));
        new GetProductsOfCategoryLogic(this).getProductsOfCategory(UtilsReference.getInstance(this).getTOKEN(), category.getId());
    }

    @Override
    public void getProductsSuccess(ModelGetProductOfCategory modelGetProducts) {
        rvProducts.setAdapter(new ItemProductAdapter(this, modelGetProducts.getItems()));
    }

    /**
     * The error code is not used: only the message is shown, and the grid stays empty.
     */
    @Override
    public void getProductsError(String message, String code) {
        CustomView.setToastError(getApplicationContext(), message);
    }
}
