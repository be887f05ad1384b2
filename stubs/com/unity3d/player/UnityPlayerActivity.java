/*
 * Stand-in for the Unity engine's host activity (com.unity3d.player.UnityPlayerActivity): it
 * only makes itself the current activity that the game's calls reach.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
