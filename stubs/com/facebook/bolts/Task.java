/* Stand-in for the Facebook SDK's bolts Task (task library bundled with the SDK): completes once with a result or an
   error (through TaskCompletionSource); continueWith runs its continuation on the completing thread, or at once if
   already complete, and gives a task for the continuation's result or exception. */
package com.facebook.bolts;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Object lock = new Object();
    private boolean complete;
    private TResult result;
    private Exception error;
    private List<Runnable> continuations = new ArrayList<Runnable>();

    Task() {
    }

    public boolean isCancelled() {
        return false; // nothing here cancels a task
    }

    public boolean isFaulted() {
        synchronized (lock) {
            return error != null;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(
            final Continuation<TResult, TContinuationResult> continuation) {
        final Task<TContinuationResult> next = new Task<TContinuationResult>();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    next.complete(continuation.then(Task.this), null);
                } catch (Exception e) {
                    next.complete(null, e);
                }
            }
        };
        boolean runNow;
        synchronized (lock) {
            runNow = complete;
            if (!runNow) {
                continuations.add(run);
            }
        }
        if (runNow) {
            run.run();
        }
        return next;
    }

    boolean complete(TResult value, Exception exception) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            error = exception;
            toRun = continuations;
            continuations = null;
        }
        for (Runnable r : toRun) {
            r.run();
        }
        return true;
    }
}
