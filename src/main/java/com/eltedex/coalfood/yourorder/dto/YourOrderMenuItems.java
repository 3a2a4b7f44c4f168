/*
 * Declares a type with no members in the your-order package.
 */
package com.eltedex.coalfood.yourorder.dto;

public class YourOrderMenuItems {
}
