/*
 * Gson mapping of a reply carrying the cart item count under "cart_count".
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartCountResponse {

    @SerializedName("cart_count")
    @Expose
    private Integer cartCount;

    public Integer getCartCount() {
        return cartCount;
    }

    public void setCartCount(Integer cartCount) {
        this.cartCount = cartCount;
    }

}
