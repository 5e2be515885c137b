package com.dorsalin.saloonshop.ModelClass;

/**
 * Reply to qtyAvailability.
 */
public class QuantityAvailabilityResponse extends StatusModel {
}
