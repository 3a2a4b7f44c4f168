/*
 * An empty type with no fields or methods.
 */
package com.eltedex.coalfood.dashboard.dto;

public class Histories {
}
