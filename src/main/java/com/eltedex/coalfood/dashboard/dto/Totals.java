/*
 * One title and value pair, both Strings, read-only and filled by parsing.
 */
package com.eltedex.coalfood.dashboard.dto;

public class Totals {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
