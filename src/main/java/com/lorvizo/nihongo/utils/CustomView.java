package com.lorvizo.nihongo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorvizo.nihongo.R;

import java.util.Locale;

/**
 * Shared static helpers for the screens: toasts, colours, answer backgrounds, keyboard, network and
 * permission checks, price format.
 */
public class CustomView {
    // Regex kiểm tra email (dùng với Pattern.CASE_INSENSITIVE)
    public static String validEmail = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}$";

    public static void setToastError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void setToastSuccess(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // 502: server đang bảo trì
    public static void isServerMaintenance(int code, Context context) {
        if (code == 502) {
            setToastError(context, context.getString(R.string.title_server_maintenance));
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static int getIdColor(Context context, int idColor) {
        return ContextCompat.getColor(context, idColor);
    }

    // Nền nút đáp án: đúng hoặc sai
    public static void setBackground(Context context, boolean isTrue, View view) {
        view.setBackground(ContextCompat.getDrawable(context, isTrue
                ? R.drawable.background_answer_true : R.drawable.background_answer_false));
    }

    // true khi chưa được cấp quyền RECORD_AUDIO
    public static boolean checkPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED;
    }

    // 1500000 -> "1.500.000"
    public static String convertToPrice(int price) {
        return String.format(Locale.US, "%,d", price).replace(',', '.');
    }
}
