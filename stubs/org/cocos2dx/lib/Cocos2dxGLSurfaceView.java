/*
 * Stand-in for the Cocos2d-x engine's GL view (the engine is not served): a GLSurfaceView whose
 * queued events run on the engine thread of Cocos2dxActivity, since no renderer thread is started.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private final Cocos2dxActivity mActivity;
    private boolean mMultipleTouchEnabled = true;

    public Cocos2dxGLSurfaceView(Cocos2dxActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public void queueEvent(Runnable r) {
        mActivity.runOnGLThread(r);
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        mMultipleTouchEnabled = enabled;
    }

    public boolean isMultipleTouchEnabled() {
        return mMultipleTouchEnabled;
    }
}
