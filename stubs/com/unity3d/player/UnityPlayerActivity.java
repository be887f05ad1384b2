/*
 * Stand-in for the Unity engine's host activity (com.unity3d.player.UnityPlayerActivity): it
 * makes itself the current activity that the game's calls reach and shows an empty frame where
 * the Unity player's view would be (the ad banners are added to it).
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        setContentView(new FrameLayout(this));
    }
}
