// Stand-in for the Getui SDK internal task base class that com.igexin.push.e.b.f extends.
package com.igexin.a.a.d;

import java.util.concurrent.TimeUnit;

public abstract class d {
    protected final int type;
    protected long delayMillis;

    public d(int type) {
        this.type = type;
    }

    /** Sets the delay before the task runs. */
    protected void a(long delay, TimeUnit unit) {
        delayMillis = unit.toMillis(delay);
    }

    /** Runs the task. */
    public void a_() {
    }

    protected void e() {
    }
}
