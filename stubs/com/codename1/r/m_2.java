package com.codename1.r;

import com.codename1.r.b.a;
import com.codename1.r.b.b;

/** Stand-in: the framework's Command. */
public class m_2 implements b {
    public m_2(String name) {}
    public void a(a e) {}
}
