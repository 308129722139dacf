package com.codename1.social;

/** Stand-in: the framework's Google sign-in, not rebuilt. */
public class GoogleImpl {
    public static void init() {}
}
