package com.lorvizo.nihongo.utils;

import java.util.List;

/**
 * Compares two lists of answer indices.
 */
public class CompareArrayUtils {

    // true khi hai list cùng độ dài và bằng nhau theo từng vị trí
    public static boolean checkTwoArray(List<Integer> listA, List<Integer> listB) {
        return listA.equals(listB);
    }
}
