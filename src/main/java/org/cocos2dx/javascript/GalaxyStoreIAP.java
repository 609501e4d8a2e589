/*
 * Keeps the Activity passed to the constructor and stores the most recently built instance in a
 * static field, which each new construction replaces.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

/*----------------------------------------------------------------------------------------------
	Class definition
----------------------------------------------------------------------------------------------*/
public class GalaxyStoreIAP
{
    // singleton
	private static GalaxyStoreIAP _instance;

    private Activity mActivity = null;

    public GalaxyStoreIAP( Activity activity )
    {
        _instance = this;
    
        init( activity );
    }

    private void init( Activity activity )
    {
        mActivity = activity;
    }
}
