package com.codename1.r;

/** Stand-in: the framework's Toolbar. */
public class bb {
    static boolean global;

    public static void c(boolean on) { global = on; }
    public void cj() {}
}
