/*
 * Declares a type with no members in the select-service package.
 */
package com.eltedex.coalfood.selectService.dto;

public class ProductDescription {
}
