/*
 * Package-private interface whose single method receives a Cocos2dxMusic instance.
 */
package org.cocos2dx.lib;

interface Cocos2dxMusicEndedCallback {
	void OnEndedCallback(Cocos2dxMusic mySelf);
}
