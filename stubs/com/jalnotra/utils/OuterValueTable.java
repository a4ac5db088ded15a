/*
 * Stand-in for the ad jar's table of values set by the app: whether a download asks for
 * confirmation, and the device's OAID.
 */
package com.jalnotra.utils;

public class OuterValueTable {

    public static boolean downloadConfirm;

    public static String OAID;
}
