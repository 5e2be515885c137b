package com.dorsalin.saloonshop.ModelClass;

/**
 * Reply to cartlistDelete.
 */
public class DeleteFromCartResponse extends StatusModel {
}
