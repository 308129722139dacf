package com.codename1.h.a;

/** Stand-in: the Android side of b. */
public class d implements b {}
