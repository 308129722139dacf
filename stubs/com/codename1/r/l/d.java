package com.codename1.r.l;

import java.util.Properties;

/** Stand-in: the framework's Resources. */
public class d {
    private static d current;
    private final Properties theme;

    public d(Properties theme) { this.theme = theme; }
    public static void a(d theme) { current = theme; }
}
