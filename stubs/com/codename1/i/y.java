package com.codename1.i;

/** Stand-in: the framework's string decoding; it decodes nothing and hands back what it is given. */
public class y {
    public static String g(String text) { return text; }
}
