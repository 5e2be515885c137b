/*
 * Immutable pair of an employee name and an e_dist string, both set once by the constructor.
 */
package com.dorsalin.saloonshop.ModelClass;

public class EmployeeList {

    private String e_name, e_dist;

    public EmployeeList(String e_name, String e_dist) {
        this.e_name = e_name;
        this.e_dist = e_dist;
    }

    public String getE_name() {
        return e_name;
    }

    public String getE_dist() {
        return e_dist;
    }

}
