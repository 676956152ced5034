// Stand-in for android.support.v4.app.FragmentActivity of the Android support library (see Fragment).
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() { return null; }
}
