package com.dorsalin.saloonshop.ModelClass;

/**
 * Reply to addtoCart: status "1" when the cart line was set, "0" otherwise, with a message.
 */
public class AddToCartResponse extends StatusModel {
}
