/*
 * Wraps one private SharedPreferences file, named MY_PREF, with static read and write helpers for
 * booleans, ints, strings, floats and longs, plus the key names the app stores under. Each helper
 * opens the file through getPreferences. Each write takes a fresh editor from getEditor and
 * commits it at once, so every call is its own synchronous disk write.
 */
package com.dorsalin.saloonshop.Api;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefConnect
{
	/**
	 * MODE_PRIVATE keeps the file readable only by this app's own user id.
	 */
	public static final int MODE = Context.MODE_PRIVATE;
	
	/**
	 * Changing this name points every helper at a different file, so values saved earlier would no
	 * longer be found.
	 */
	public static final String PREF_NAME = "MY_PREF";
	/**
	 * Only these string values are stored on disk: renaming a constant is harmless, but changing
	 * its value strands data saved under the old key.
	 */
	public static String CUSTOMER_ID = "CUSTOMER_ID";
	public static String CUSTOMER_NAME = "CUSTOMER_NAME";
	public static String CUSTOMER_EMAIL = "CUSTOMER_EMAIL";
	public static String CUSTOMER_MOBILE = "CUSTOMER_MOBILE";
	public static String VISITOR_NAME = "VISITOR_NAME";
	public static String VISITOR_EMAIL = "VISITOR_EMAIL";
	public static String VISITOR_PHONE = "VISITOR_PHONE";
	public static String VISITOR_DATE = "VISITOR_DATE";
	public static String VISITOR_TIME = "VISITOR_TIME";
	public static String SERVICE_NAME = "SERVICE_NAME";
	public static String EMPLOYEE_NAME = "EMPLOYEE_NAME";
	public static String ZIPCODE = "ZIP_CODE";
	public static String CITY = "CITY";
	public static String STATE = "STATE";
	public static String ADDRESS2 = "ADDRESS2";
	public static String ADDRESS1 = "ADDRESS1";
	public static String MOBILE_NUMBER = "MOBILE_NUMBER";
	public static String ORDER_ID = "ORDER_ID";
	public static String TOTAL_COST = "TOTAL_COST";
	public static String SHOP_ID = "SHOP_ID";
	public static String SERVICE_EMPLOYEE_ID = "SERVICE_EMPLOYEE_ID";
	public static String BOOKING_ID = "BOOKING_ID";
	public static String PRODUCT_COST = "PRODUCT_COST";
	public static String SERVICE_COST = "SERVICE_COST";
	/**
	 * These two store under "LATTITUDE" and "LOGITUDE" exactly as written, so readers and writers
	 * must use the constants rather than retyped strings to reach the same entries.
	 */
	public static String VIEW_EMPLOYEE_LATTITUDE = "LATTITUDE";
	public static String VIEW_EMPLOYEE_LONGITUDE = "LOGITUDE";
	public static String PRODUCTS = "PRODUCTS";
	public static String DISCOUNT_PERCENTAGE = "DISCOUNT_PERCENTAGE";
	public static String SERVICE_CATEGORY_ID = "SERVICE_CATEGORY_ID";
	public static String SELECTED_SERVICES_ID = "SELECED_SERVICES_ID";

	public static String SELECTED_LANGUAGE = "SELECTED_LANGUAGE";
	public static String SELECTED_CURRENCY = "SELECTED_CURRENCY";
	public static String PUSH_STATUS = "PUSH_STATUS";


	/**
	 * Removes every key in MY_PREF, including language, currency and push status, not just
	 * customer data.
	 */
	public static void clearAllPrefs(Context ctx)
	{
		getEditor(ctx).clear().commit();
	}

	public static void writeBoolean(Context context, String key, boolean value)
	{
		// commit() blocks until the value is written and returns a success flag that these helpers
		// discard; calling them on the main thread performs disk I/O there.
		getEditor(context).putBoolean(key, value).commit();
	}

	public static boolean readBoolean(Context context, String key, boolean defValue)
	{
		// Returns defValue when the key is absent; if the key holds a different type,
		// SharedPreferences throws ClassCastException, so each key must be written and read
		// through the same type's pair of helpers.
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void writeInteger(Context context, String key, int value)
	{
		getEditor(context).putInt(key, value).commit();
	}

	public static int readInteger(Context context, String key, int defValue)
	{
		return getPreferences(context).getInt(key, defValue);
	}

	public static void writeString(Context context, String key, String value)
	{
		getEditor(context).putString(key, value).commit();
	}

	public static String readString(Context context, String key, String defValue)
	{
		// Passing null to writeString removes the key, after which readString returns defValue.
		return getPreferences(context).getString(key, defValue);
	}

	public static void writeFloat(Context context, String key, float value)
	{
		getEditor(context).putFloat(key, value).commit();
	}

	public static float readFloat(Context context, String key, float defValue)
	{
		return getPreferences(context).getFloat(key, defValue);
	}

	public static void writeLong(Context context, String key, long value)
	{
		getEditor(context).putLong(key, value).commit();
	}

	public static long readLong(Context context, String key, long defValue)
	{
		return getPreferences(context).getLong(key, defValue);
	}

	public static SharedPreferences getPreferences(Context context)
	{
		return context.getSharedPreferences(PREF_NAME, MODE);
	}

	public static SharedPreferences.Editor getEditor(Context context)
	{
		// Each call returns a new Editor, so changes made in separate calls are committed
		// separately, not batched.
		return getPreferences(context).edit();
	}

}
