package com.codename1.r.b;

/** Stand-in: the framework's ActionListener. */
public interface b {
    void a(a e);
}
