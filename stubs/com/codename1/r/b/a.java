package com.codename1.r.b;

/** Stand-in: the framework's ActionEvent. */
public class a {
    private final Object source;

    public a(Object source) { this.source = source; }
    public Object e() { return source; }
}
