/*
 * Stand-in for the Android Support Library's ActionBar, which Maven Central does not serve.
 * Only its type is used; the bar on screen is the framework's, from the theme.
 */
package android.support.v7.app;

/**
 * An empty type here; the real class carries the bar's methods.
 */
public abstract class ActionBar {
}
