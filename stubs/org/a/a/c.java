package org.a.a;

/** Stand-in: the Android side of a. */
public class c implements a {}
