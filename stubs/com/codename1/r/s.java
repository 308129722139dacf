package com.codename1.r;

/** Stand-in: the framework's Dialog; on dispose the form under it is current again. */
public class s extends y {
    private y under;
    private String text;

    /**
     * Returns at once and gives no pressed button, unlike the framework's blocking dialog.
     */
    public static void a(String title, String text, String ok, String cancel) {
        s dialog = new s();
        dialog.g(title);
        dialog.text = text;
        dialog.co();
    }

    public String getText() { return text; }

    public void co() {
        under = t.c().B();
        cn();
    }

    public void cp() {
        if (under != null) {
            under.cn();
        }
    }
}
