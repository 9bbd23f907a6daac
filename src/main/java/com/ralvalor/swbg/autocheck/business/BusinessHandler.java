/*
 * Receives each business result on the main thread, with the business tag passed as responseCode.
 */
package com.ralvalor.swbg.autocheck.business;

import com.ralvalor.swbg.autocheck.http.ErrorBean;

public interface BusinessHandler {
    void onSuccess(int responseCode, Object result);

    void onFailure(int responseCode, ErrorBean errorBean);
}
