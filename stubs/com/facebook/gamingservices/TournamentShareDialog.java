/* Stand-in for the Facebook SDK's TournamentShareDialog (gaming services, not served): show() reports onCancel to the
   registered callback on the main looper, unless a test set a tournament id through setTestTournamentID. */
package com.facebook.gamingservices;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class TournamentShareDialog {
    private static volatile String testTournamentID;

    private FacebookCallback<Result> callback;

    public TournamentShareDialog(Activity activity) {
    }

    /** Test hook: later dialogs succeed with this tournament id (null: cancelled again). */
    public static void setTestTournamentID(String tournamentID) {
        testTournamentID = tournamentID;
    }

    /**
     * The CallbackManager is ignored; the result comes straight to this callback.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    /**
     * The score and config are ignored; nothing is posted.
     */
    public void show(Number score, TournamentConfig config) {
        report();
    }

    public void show(Number score, Tournament tournament) {
        report();
    }

    private void report() {
        final FacebookCallback<Result> cb = callback;
        final String tournamentID = testTournamentID;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (tournamentID == null) {
                    cb.onCancel();
                } else {
                    cb.onSuccess(new Result(tournamentID));
                }
            }
        });
    }

    public static class Result {
        private final String tournamentID;

        Result(String tournamentID) {
            this.tournamentID = tournamentID;
        }

        public String getTournamentID() {
            return tournamentID;
        }
    }
}
