/*
 * Stand-in for the audio platform SDK's play list control (not served by any registry here): only
 * its play modes.
 */
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayListControl {

    public enum PlayMode {
        PLAY_MODEL_LIST, PLAY_MODEL_LIST_LOOP
    }
}
