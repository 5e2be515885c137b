package com.dorsalin.saloonshop.ModelClass;

/**
 * Reply to forgotPassword.
 */
public class ForgotPasswordModel extends StatusModel {
}
