/*
 * Holds the API base address as a mutable public static string.
 */
package com.dorsalin.saloonshop.Api;

public class EndPoints {
    public static String local_url = "https://salon-api.example/index.php/api/";
}
