/* Stand-in for the Facebook SDK's bolts Continuation (task library bundled with the SDK): the work run when a Task
   completes. */
package com.facebook.bolts;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
