/*
 * Package-private enum with five constants; ordinal() follows declaration order, so IDLE is 0 and
 * RELEASE is 4.
 */
package org.cocos2dx.lib;

enum MediaState {
	IDLE,
	INIT,
	PREPARE,
	PLAY,
	RELEASE
}
