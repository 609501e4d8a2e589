/* Stand-in for the Facebook SDK's bolts TaskCompletionSource (task library bundled with the SDK): the producer side
   of a Task; the stand-in services complete it with a result or an error. */
package com.facebook.bolts;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<TResult>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!task.complete(result, null)) {
            throw new IllegalStateException("Task already completed");
        }
    }

    public void setError(Exception error) {
        if (!task.complete(null, error)) {
            throw new IllegalStateException("Task already completed");
        }
    }
}
