package com.codename1.r;

import android.content.Intent;
import android.net.Uri;

import com.codename1.impl.android.c;
import com.codename1.r.b.b;

/** Stand-in: the framework's static shortcuts. */
public class h_2 {
    public static void a(Runnable r) { t.c().a(r); }
    public static y b() { return t.c().B(); }
    public static void a(int threads) { com.codename1.i.s.f().a(threads); }
    public static void a(b errorListener) { com.codename1.i.s.f().a(errorListener); }
    public static void a(String url) { c.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); }
}
