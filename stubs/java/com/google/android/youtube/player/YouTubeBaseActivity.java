/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which was only
 * ever a downloadable jar and is not served by any registry reachable here. Only the members the
 * app calls. The base activity of the player views: a plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
