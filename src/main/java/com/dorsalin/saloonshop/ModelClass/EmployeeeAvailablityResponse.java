package com.dorsalin.saloonshop.ModelClass;

/**
 * Reply to bookingAvailability: status "1" when the slot is free.
 */
public class EmployeeeAvailablityResponse extends StatusModel {
}
