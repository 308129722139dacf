package com.codename1.r;

/** Stand-in: the framework's Form; nothing is drawn. */
public class y extends n {
    private String title;
    private m_2 backCommand;
    private bb toolbar = bb.global ? new bb() : null;

    public void cn() { t.c().current = this; }
    public void g(String title) { this.title = title; }
    public String getTitle() { return title; }
    /**
     * Layouts and added components are ignored here, unlike the framework's Form.
     */
    public void a(com.codename1.r.e.a layout) {}
    public void b(String constraint, n component) {}
    public void d(m_2 command) { backCommand = command; }
    public m_2 getBackCommand() { return backCommand; }
    public void b(com.codename1.r.a.d outTransition) {}
    public bb do__2() { return toolbar; }
    public void dl() { toolbar = null; }
}
