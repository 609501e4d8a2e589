/* Stand-in for the Facebook SDK's TournamentFetcher (gaming services, not served): the fetch's task fails with a
   FacebookException on the main looper, unless a test set a list through setTestTournaments. */
package com.facebook.gamingservices;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.bolts.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class TournamentFetcher {
    private static volatile List<Tournament> testTournaments;

    /** Test hook: later fetches give this list (null: the fetch fails again). */
    public static void setTestTournaments(List<Tournament> tournaments) {
        testTournaments = tournaments == null ? null : new ArrayList<Tournament>(tournaments);
    }

    public TaskCompletionSource<List<Tournament>> fetchTournaments() {
        final TaskCompletionSource<List<Tournament>> source = new TaskCompletionSource<List<Tournament>>();
        final List<Tournament> tournaments = testTournaments;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tournaments == null) {
                    source.setError(new FacebookException("Facebook gaming services are not served"));
                } else {
                    source.setResult(new ArrayList<Tournament>(tournaments));
                }
            }
        });
        return source;
    }
}
