package com.codename1.r.e;

/** Stand-in: the framework's BorderLayout. */
public class a {}
