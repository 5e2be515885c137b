package com.dorsalin.saloonshop.ModelClass;

/**
 * Reply to shopRegistration.
 */
public class ShopRegisterModel extends StatusModel {
}
