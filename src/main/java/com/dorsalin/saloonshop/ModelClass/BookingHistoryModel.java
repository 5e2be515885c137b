/*
 * Declares an empty booking-history type with no fields or methods.
 */
package com.dorsalin.saloonshop.ModelClass;

public class BookingHistoryModel{
}
