package com.dorsalin.saloonshop.ModelClass;

/**
 * Reply to customerRegistration. id, email_id and mobile_no describe the new customer when status is "1".
 */
public class CustomerRegisterModel extends LoginModel {
}
