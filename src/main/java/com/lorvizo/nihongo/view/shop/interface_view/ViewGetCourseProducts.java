/*
 * Receives the course-product request's result: the product model, or an error message and code.
 */
package com.lorvizo.nihongo.view.shop.interface_view;

import com.lorvizo.nihongo.model.shop.ModelGetCourseProduct;

public interface ViewGetCourseProducts {
    void getCourseProductSuccess(ModelGetCourseProduct modelGetCourseProduct);

    void getCourseProductError(String message, int errorCode);
}
