package com.dorsalin.saloonshop.ModelClass;

/**
 * Status and message only. Also the shape of the checkGiftcard reply.
 */
public class ChangePasswordModel extends StatusModel {
}
