package com.quaralia.frame.core.j;

/** A GET whose JSON answer, or null when there is none, reaches the listener with its task id. */
public class b extends com.quaralia.frame.core.j.a {
    public interface a {
        void refresh(int taskId, Object obj);
    }

    final String d;

    public b(int taskId, String url, a listener) {
        d = url;
        b_3 = obj -> listener.refresh(taskId, obj);
    }

    @Override
    protected Object b() {
        return c(d);
    }
}
