/*
 * Plain data holder that pairs an integer id with a ProductDescription; its getter and setter
 * pairs only read and write those two fields.
 */
package com.eltedex.coalfood.selectService.dto;

public class TempServiceResponse {

    private int id;

    private ProductDescription product_description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ProductDescription getProduct_description() {
        return product_description;
    }

    public void setProduct_description(ProductDescription product_description) {
        this.product_description = product_description;
    }
}
