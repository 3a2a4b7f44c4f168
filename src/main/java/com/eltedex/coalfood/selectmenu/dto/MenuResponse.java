/*
 * Declares a type with no members in the menu package.
 */
package com.eltedex.coalfood.selectmenu.dto;

public class MenuResponse {
}
