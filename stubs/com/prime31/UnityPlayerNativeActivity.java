/*
 * Stand-in for Prime31's Unity host activity (com.prime31.UnityPlayerNativeActivity): the Unity
 * player activity under Prime31's name.
 */
package com.prime31;

import com.unity3d.player.UnityPlayerActivity;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
}
