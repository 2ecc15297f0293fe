/*
 * Stand-in for the youth5201314 banner library (not served by any registry): the indicator
 * positions a Banner can take.
 */
package com.youth.banner;

public class BannerConfig {

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
