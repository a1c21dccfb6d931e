/*
 * Stand-in for the Android Support Library's AppCompatActivity, which Maven Central does not
 * serve. It is the framework's Activity, whose theme draws the framework's action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    /** There is no support action bar here: the framework's one is getActionBar(). */
    public ActionBar getSupportActionBar() {
        // Always null in this stub; the real method returns the theme's support bar.
        return null;
    }
}
