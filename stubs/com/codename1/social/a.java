package com.codename1.social;

import com.codename1.impl.android.n;

/** Stand-in: the framework's sign-in, not rebuilt. */
public class a implements n {
    private static final a INSTANCE = new a();

    public static a getInstance() { return INSTANCE; }
}
