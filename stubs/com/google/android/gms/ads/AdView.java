// Stand-in for AdMob's AdView: only the type of two fields this build never uses.
package com.google.android.gms.ads;

public class AdView {
}
