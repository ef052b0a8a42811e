/*
 * Builds the shop screen by chaining four requests, each started from the previous one's success:
 * course products, then the user's inventory, then item categories, then promotion items. Each
 * success fills its own widget: the product pager, the coin label, the category grid and the
 * promotion pager. The progress dialog goes up once products arrive and is dismissed when
 * promotions load or when any later step fails, so a failure stops the chain at that step. A tap
 * on the history label opens the transaction history, and a tap on a category opens its product
 * list.
 */
package com.lorvizo.nihongo.view.home.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.shop.ItemRelocationAdapter;
import com.lorvizo.nihongo.adapter.shop.MPagerProductsAdapter;
import com.lorvizo.nihongo.adapter.shop.MPagerPromotionAdapter;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.account.ModelGetInventoryAccount;
import com.lorvizo.nihongo.model.shop.ModelCategory;
import com.lorvizo.nihongo.model.shop.ModelGetCategory;
import com.lorvizo.nihongo.model.shop.ModelGetCourseProduct;
import com.lorvizo.nihongo.model.shop.ModelGetProductOfCategory;
import com.lorvizo.nihongo.presenter.account.GetInventoryAccountLogic;
import com.lorvizo.nihongo.presenter.shop.GetCategoryLogic;
import com.lorvizo.nihongo.presenter.shop.GetCourseProductLogic;
import com.lorvizo.nihongo.presenter.shop.GetPromotionsItemLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.account.interface_view.ViewGetInventoryAccount;
import com.lorvizo.nihongo.view.authentication.activity.SignInActivity;
import com.lorvizo.nihongo.view.shop.activity.ProductsActivity;
import com.lorvizo.nihongo.view.shop.activity.TransactionHistoryActivity;
import com.lorvizo.nihongo.view.shop.interface_view.ViewGetCourseProducts;

import java.util.Objects;

/**
 * Passed as the callback to each presenter and to the category adapter.
 */
public class FragmentShopping extends Fragment implements ViewGetCourseProducts, ViewGetInventoryAccount, GetCategoryLogic.ViewGetCategories, ItemRelocationAdapter.OnItemClick, GetPromotionsItemLogic.ViewGetPromotionItems {
    private View view;
    private ViewPager vpProducts, vpPromotion;
    private RecyclerView rvRelocation;
    private ProgressDialog pd;
    private TextView tblCoin, tblHistory;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopping, container, false);
        initView();
        // Starts the chain; nothing else is requested until the product reply.
        getData();
        actionClick();
        return view;
    }

    private void actionClick() {
        tblHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TransactionHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        UtilsReference utilsReference = UtilsReference.getInstance(getActivity());
        // A fixed language code is sent along with the token.
        new GetCourseProductLogic(this).getCourseProducts(utilsReference.getTOKEN(), "vi");
    }

    private void initView() {
        vpProducts = view.findViewById(R.id.vpProducts);
        rvRelocation = view.findViewById(R.id.rvRelocation);
        vpPromotion = view.findViewById(R.id.vpPromotion);
        tblCoin = view.findViewById(R.id.tblCoin);
        tblHistory = view.findViewById(R.id.tblHistory);
        initProgressBar();
    }

    private void initProgressBar() {
        pd = new ProgressDialogCustom(getActivity());
        pd.setCancelable(false);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void getCourseProductSuccess(ModelGetCourseProduct modelGetCourseProduct) {
        // The adapter gets the child fragment manager, so its pages are managed by this fragment
        // rather than by the activity.
        MPagerProductsAdapter adapter = new MPagerProductsAdapter(getChildFragmentManager(), modelGetCourseProduct.getCourseProducts(), modelGetCourseProduct);
        vpProducts.setAdapter(adapter);
        // The dialog is shown only here, after products arrive, and stays up through the
        // inventory, category and promotion steps.
        pd.show();
        UtilsReference utilsReference = UtilsReference.getInstance(getActivity());
        new GetInventoryAccountLogic(this).getInventoryAccount(utilsReference.getTOKEN());
    }

    @Override
    public void getCourseProductError(String message, int errorCode) {
        // No dismiss here, because the dialog has not been shown yet at this step.
        checkMessage(message);
        CustomView.isServerMaintenance(errorCode, getActivity());
        CustomView.setToastError(Objects.requireNonNull(getActivity()), message);
    }

    private void checkMessage(String message) {
        if (message.equals("E_SESSION_EXPIRED")) {
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getInventorySuccess(ModelGetInventoryAccount modelGetInventoryAccount) {
        // Coins are turned into text by string concatenation, so the value prints in its default
        // form.
        tblCoin.setText(modelGetInventoryAccount.getCoins() + "");
        UtilsReference utilsReference = UtilsReference.getInstance(getActivity());
        new GetCategoryLogic(this).getCategories(utilsReference.getTOKEN());
    }

    @Override
    public void getInventoryError(String message, int errorCode) {
        // Ends the chain: categories and promotions are not requested after this.
        pd.dismiss();
        CustomView.setToastError(getActivity(), message);
        CustomView.isServerMaintenance(errorCode, getActivity());
    }

    @Override
    public void getCategoriesSuccess(ModelGetCategory modelGetCategory) {
        ItemRelocationAdapter adapter = new ItemRelocationAdapter(getActivity(), modelGetCategory.getCategories(), this);
        // The span count equals the number of categories, so all categories sit in a single row
        // (one span for an empty list, which a grid needs).
        GridLayoutManager rcvLayout = new GridLayoutManager(getActivity(), Math.max(1, modelGetCategory.getCategories().size()), RecyclerView.VERTICAL, false);
        rvRelocation.setLayoutManager(rcvLayout);
        rvRelocation.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        UtilsReference utilsReference = UtilsReference.getInstance(getActivity());
        // The second argument is passed as given; the promotion reply ends the chain.
        new GetPromotionsItemLogic(this).getPromotionsItem(utilsReference.getTOKEN(), "-nExchange");
    }

    @Override
    public void getCategoriesError(String message, String code) {
        pd.dismiss();
        CustomView.setToastError(Objects.requireNonNull(getActivity()), message);
        // Here checkMessage tests the code argument, not the message, for session expiry.
        checkMessage(code);
    }

    @Override
    public void setOnItemClick(ModelCategory category) {
        // The tapped category goes to the product screen as the "data" extra.
        Intent intent = new Intent(getActivity(), ProductsActivity.class);
        intent.putExtra("data", category);
        startActivity(intent);
    }

    @Override
    public void getPromotionsItemSuccess(ModelGetProductOfCategory modelGetProductOfCategory) {
        // Final step of the chain: the dialog shown after the product reply closes here.
        pd.dismiss();
        MPagerPromotionAdapter adapter = new MPagerPromotionAdapter(getChildFragmentManager(), modelGetProductOfCategory.getItems());
        vpPromotion.setAdapter(adapter);
    }

    @Override
    public void getPromotionsItemError(String message, String code) {
        pd.dismiss();
        CustomView.setToastError(Objects.requireNonNull(getActivity()), message);
        checkMessage(code);
    }
}
