package com.lorvizo.nihongo.customView;

/**
 * Receives the button clicks of a DialogCustom.
 */
public interface ViewClickDialog {
    void clickPositiveButton();

    void clickNagativeButton();
}
