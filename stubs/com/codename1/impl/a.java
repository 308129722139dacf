package com.codename1.impl;

import com.codename1.p.e;

/** Stand-in: the framework's push dispatch to the app's push callback. */
public class a {
    private static e callback;

    public static void a(e pushCallback) { callback = pushCallback; }
    public static void b(String push) { callback.a(push); }
}
