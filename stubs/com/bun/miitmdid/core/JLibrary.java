/*
 * Stand-in for the device-id (OAID) library's entry class, which no registry serves. The real
 * library starts its native part here; this one keeps the context it is given.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    private static Context context;

    public static void InitEntry(Context context) {
        JLibrary.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
