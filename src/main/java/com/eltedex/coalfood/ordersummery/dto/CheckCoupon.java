/*
 * Carries a coupon check request through plain getters and setters: the coupon code, the customer
 * number as text and the business id.
 */
package com.eltedex.coalfood.ordersummery.dto;

public class CheckCoupon {

    /**
     * The customer number is a String, so leading zeros and symbols are kept as entered.
     */
    private String couponCode,customerNumber;
    private int businessId;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }
}
