/*
 * Abstract main-thread poller: subclasses supply the condition, the retry delay and the work in
 * run(). execute() queues the first check on the main looper, so even an already-false condition
 * runs the work on a later loop pass, never inside execute().
 */
package com.welsarex.zen.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * Checks waitCondition on the main thread every delay() ms; once it is false, run() is called
 * there once.
 */
public abstract class WaitForRunTask implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract boolean waitCondition();

    public abstract int delay();

    public void execute() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (waitCondition()) {
                    // Here this is the anonymous checker, so it re-queues itself for another check
                    // after delay() ms.
                    handler.postDelayed(this, delay());
                } else {
                    // The outer task's run(), reached once; the checker then stops posting.
                    WaitForRunTask.this.run();
                }
            }
        });
    }
}
