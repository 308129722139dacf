package com.codename1.p;

import com.codename1.i.v;

/** Stand-in: the framework's Push. */
public class a {
    public static String a() { return v.b("push_key", (String) null); }
}
