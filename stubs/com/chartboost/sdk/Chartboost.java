// Stand-in for the Chartboost SDK: no Chartboost view is ever open, so back is never handled here.
package com.chartboost.sdk;

public class Chartboost {
    public static boolean onBackPressed() {
        return false;
    }
}
