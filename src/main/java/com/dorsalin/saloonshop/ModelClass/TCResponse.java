/*
 * Gson mapping of the terms reply, holding the "terms" text in a public field that also has a
 * getter.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TCResponse {

    @Expose
    @SerializedName("terms")
    public String terms;

    public String getTerms(){
        return this.terms;
    }

}
