// Stand-in for Google Analytics' EasyTracker base class (not served by any registry):
// a plain Activity that tracks nothing.
package com.google.android.apps.analytics.easytracking;

import android.app.Activity;

public class TrackedActivity extends Activity {
}
