package com.lorvizo.nihongo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept on the device (SharedPreferences): the sign-in token, the account's creation time and
 * display info, and the page each lesson was left at (vocabulary and kanji, per level N5/N4/N3).
 */
public class UtilsReference {
    private static final String TOKEN = "token";
    private static final String CREATE_AT = "createAt";
    private static final String INFO_ACCOUNT = "infoAccount";
    // Một số 0 cho mỗi bài học: "0,0,...,0,"
    private static final String DEFAULT_POSITION = new String(new char[100]).replace("\0", "0,");
    private SharedPreferences preferences;

    private UtilsReference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("nihongo", Context.MODE_PRIVATE);
    }

    public static UtilsReference getInstance(Context context) {
        // Không giữ bản static: SharedPreferences đã tự cache theo tên
        return new UtilsReference(context);
    }

    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getTOKEN() {
        return preferences.getString(TOKEN, "");
    }

    public void putTOKEN(String token) {
        put(TOKEN, token);
    }

    public void putCreateAt(String createAt) {
        put(CREATE_AT, createAt);
    }

    // "avatarUrl::displayName"
    public String getInfoAccount() {
        return preferences.getString(INFO_ACCOUNT, "");
    }

    public void putInfoAccount(String infoAccount) {
        put(INFO_ACCOUNT, infoAccount);
    }

    public String getPositionVocabularyN5() {
        return preferences.getString("positionVocabularyN5", DEFAULT_POSITION);
    }

    public void putPositionVocabularyN5(String position) {
        put("positionVocabularyN5", position);
    }

    public String getPositionVocabularyN4() {
        return preferences.getString("positionVocabularyN4", DEFAULT_POSITION);
    }

    public void putPositionVocabularyN4(String position) {
        put("positionVocabularyN4", position);
    }

    public String getPositionVocabularyN3() {
        return preferences.getString("positionVocabularyN3", DEFAULT_POSITION);
    }

    public void putPositionVocabularyN3(String position) {
        put("positionVocabularyN3", position);
    }

    public String getPositionKanjiN5() {
        return preferences.getString("positionKanjiN5", DEFAULT_POSITION);
    }

    public void putPositionKanjiN5(String position) {
        put("positionKanjiN5", position);
    }

    public String getPositionKanjiN4() {
        return preferences.getString("positionKanjiN4", DEFAULT_POSITION);
    }

    public void putPositionKanjiN4(String position) {
        put("positionKanjiN4", position);
    }

    public String getPositionKanjiN3() {
        return preferences.getString("positionKanjiN3", DEFAULT_POSITION);
    }

    public void putPositionKanjiN3(String position) {
        put("positionKanjiN3", position);
    }
}
