/*
 * Carries one selectable service: product id, name, description, a price held both raw and
 * formatted, quantity, tax class id, a category and a checked flag. Price is a String, so any
 * arithmetic must parse it first. servicedescription, price_formated and categoryId can be set but
 * not read through this class. The same type is listed by both SelectServiceResponse and the
 * timing package's ServiceResponse.
 */
package com.eltedex.coalfood.selectService.dto;

public class ServiceListResponse {

    private String product_id;
    private String servicename;
    private String servicedescription;
    private String price;
    private String price_formated;
    private int quantity;
    private int tax_class_id;
    private String categoryId;
    private String categoryName;
    /**
     * Selection state read by isChecked and written by setChecked; a new instance starts false.
     */
    private boolean checked;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public void setServicedescription(String servicedescription) {
        this.servicedescription = servicedescription;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_formated(String price_formated) {
        this.price_formated = price_formated;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getTax_class_id() {
        return tax_class_id;
    }

    public void setTax_class_id(int tax_class_id) {
        this.tax_class_id = tax_class_id;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
