package com.codename1.impl.android;

import android.content.Context;

import com.codename1.p.e;

/** Stand-in: the framework's AndroidImplementation, keeping the context. */
public class c {
    public static Context context;

    public static void a(Context activity) { context = activity; }
    public static void a(com.codename1.p.d actions) throws java.io.IOException {}

    /** Pushes that came while the app was closed: none are kept. */
    public static void a(e callback, Context activity) {}
    public static void e(Context activity) {}
    public static void b(Context activity) {}
}
