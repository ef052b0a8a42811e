/*
 * Receives the COD post's outcome: a message, or a message and code.
 */
package com.lorvizo.nihongo.view.shop.interface_view;

public interface ViewPostCOD {
    void postCODSuccess(String message);

    void postCODError(String message, int code);
}
