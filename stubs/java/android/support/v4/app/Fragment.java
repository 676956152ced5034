// Stand-in for android.support.v4.app.Fragment of the Android support library (not served; the app uses AndroidX):
// Glide 3.7.0's request-manager lookup names these support classes, so they must exist for Glide to load. Nothing
// in the app is one of them, so Glide takes its android.app.Activity path; only the members Glide calls are here.
package android.support.v4.app;

import android.app.Activity;

public class Fragment {
    public FragmentActivity getActivity() { return null; }
    public FragmentManager getChildFragmentManager() { return null; }
    public Fragment getParentFragment() { return null; }
    public void onAttach(Activity activity) {}
    public void onStart() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onDetach() {}
    public void onLowMemory() {}
}
