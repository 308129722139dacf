package com.codename1.s;

/** Stand-in: the framework's StringUtil. */
public class l {
    public static String a(String text, String pattern, String replacement) {
        return text.replace(pattern, replacement);
    }
}
