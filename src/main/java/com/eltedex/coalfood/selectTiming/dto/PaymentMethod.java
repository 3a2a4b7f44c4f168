/*
 * Holds a payment method's code and title, each settable but with no getter.
 */
package com.eltedex.coalfood.selectTiming.dto;

public class PaymentMethod {

    private String code;
    private String title;

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
