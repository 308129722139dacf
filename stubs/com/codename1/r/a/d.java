package com.codename1.r.a;

/** Stand-in: the framework's transitions. */
public class d {
    public static d a(int duration) { return new d(); }
}
