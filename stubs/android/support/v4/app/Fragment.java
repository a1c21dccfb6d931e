/*
 * Stand-in for the Android Support Library's Fragment, which Maven Central does not serve.
 * The framework's android.app.Fragment does the work: getActivity(), getContext(),
 * onCreateView, onPause and onResume are all its own.
 */
package android.support.v4.app;

/**
 * Unlike the real class, this is a framework fragment, managed by getFragmentManager().
 */
public class Fragment extends android.app.Fragment {
}
