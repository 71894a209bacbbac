/* Stand-in for the support library's FragmentActivity: a framework activity whose fragment manager
 * is handed out as the FragmentManager stand-in. */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
