// Stand-in for android.support.v4.app.FragmentManager of the Android support library (see Fragment).
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract FragmentTransaction beginTransaction();
    public abstract Fragment findFragmentByTag(String tag);
}
