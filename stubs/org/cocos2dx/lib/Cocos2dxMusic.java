/*
 * Stand-in for the Cocos2d-x engine's music player (the engine is not served): a type only, named
 * by Cocos2dxMusicEndedCallback.
 */
package org.cocos2dx.lib;

public class Cocos2dxMusic {
}
