package com.dorsalin.saloonshop.ModelClass;

/**
 * Reply to rating.
 */
public class RatingModel extends StatusModel {
}
