// Stand-in for android.support.v4.app.FragmentTransaction of the Android support library (see Fragment).
package android.support.v4.app;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction add(Fragment fragment, String tag);
    public abstract int commitAllowingStateLoss();
}
