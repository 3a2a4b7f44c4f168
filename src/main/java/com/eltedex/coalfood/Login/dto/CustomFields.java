/*
 * Declares an empty class that holds no fields, methods or data.
 */
package com.eltedex.coalfood.Login.dto;

public class CustomFields {
}
