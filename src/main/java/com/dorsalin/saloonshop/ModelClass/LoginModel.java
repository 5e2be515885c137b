/*
 * Adds the customer's id, name, email and mobile number to the status and message inherited from
 * StatusModel. All of them are strings filled by Gson from the keys named in the annotations, and
 * any key the reply omits leaves its field null.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to login. The customer fields are filled when status is "1".
 */
public class LoginModel extends StatusModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email_id")
    @Expose
    private String emailId;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
