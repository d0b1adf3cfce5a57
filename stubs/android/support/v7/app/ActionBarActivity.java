// Stand-in for ActionBarActivity of the Android support library (appcompat-v7),
// which no registry reachable here serves. It holds nothing of its own: all that
// MainActivity calls of it is android.app.Activity's, and the action bar is the framework's.
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty here, so appcompat's getSupportActionBar is absent.
 */
public class ActionBarActivity extends Activity {
}
