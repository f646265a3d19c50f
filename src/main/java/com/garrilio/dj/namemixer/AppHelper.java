package com.garrilio.dj.namemixer;

/**
 * Values shared between the screens: the echo settings that the two echo tabs write and makeecho
 * reads, the tone that PreviewSongActivity plays, and the app's font.
 */
public class AppHelper {
    // The starting values are those of the "best" preset, whose tick shows first.
    public static float ingainvalue = 0.6f;
    public static float outgainvalue = 0.9f;
    public static int delays = 1000;
    public static float Decays = 1.0f;

    public static String musicpath;

    public static final String fontpath = "fonts/GoogleSans-Regular.ttf";
}
