/*
 * Carries one discount as five strings: where it applies, its value, an include-or-exclude marker,
 * a minimum bill value and a product list. Each is a plain getter and setter with no parsing, so
 * callers must convert the value and minimum bill before any arithmetic.
 */
package com.eltedex.coalfood.dashboard.dto;

public class Discount {

    /**
     * The product list is one string rather than a collection, and any separator format is left to
     * the code that reads it.
     */
    private String discountIn, discountValue, includeOrExclude, minimumBillValue, productList;

    public String getDiscountIn() {
        return discountIn;
    }

    public void setDiscountIn(String discountIn) {
        this.discountIn = discountIn;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public String getMinimumBillValue() {
        return minimumBillValue;
    }

    public void setMinimumBillValue(String minimumBillValue) {
        this.minimumBillValue = minimumBillValue;
    }

    public String getIncludeOrExclude() {
        return includeOrExclude;
    }

    public void setIncludeOrExclude(String includeOrExclude) {
        this.includeOrExclude = includeOrExclude;
    }

    public String getProductList() {
        return productList;
    }

    public void setProductList(String productList) {
        this.productList = productList;
    }
}
