/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not served). It creates the
 * GL view from onCreateView() and shows it, runs engine tasks in order on one engine thread and
 * hands activity results to the listeners registered with Cocos2dxHelper. No renderer is started.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private static final ExecutorService sEngineThread =
            Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        mGLSurfaceView = onCreateView();
        setContentView(mGLSurfaceView);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(Runnable runnable) {
        // Runs tasks on a plain single-thread executor, unlike Cocos2d-x, which queues them to the
        // GL view's renderer.
        sEngineThread.execute(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Cocos2dxHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
