package com.dorsalin.saloonshop.ModelClass;

/**
 * Reply to selectedUserProductsList asked without a currency: the same shape as AddOnModel.
 */
public class ProductsModel extends AddOnModel {
}
