/*
 * Stand-in for the Android Native plug-in's Unity host activity
 * (com.androidnative.AndroidNativeBridge): the Unity player activity under that plug-in's name.
 */
package com.androidnative;

import com.unity3d.player.UnityPlayerActivity;

public class AndroidNativeBridge extends UnityPlayerActivity {
}
