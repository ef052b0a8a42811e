/*
 * A single callback for a location response; no error callback is declared.
 */
package com.lorvizo.nihongo.view.authentication.interface_view;

import com.lorvizo.nihongo.model.authentication.ResponeLocate;

public interface ViewGetLocate {

    void getLocateSuccess(ResponeLocate responeLocate);
}
