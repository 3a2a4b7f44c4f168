/*
 * Tax reply with a success flag only, false when absent.
 */
package com.eltedex.coalfood.ordersummery.dto;

public class TaxResponse {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
