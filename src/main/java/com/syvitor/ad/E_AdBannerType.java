package com.syvitor.ad;

/**
 * The two banner slots: the horizontal banner and the rectangle.
 */
public enum E_AdBannerType
{
    banner,
    rectangle,
}
