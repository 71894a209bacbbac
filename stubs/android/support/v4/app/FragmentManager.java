/* Stand-in for the support library's FragmentManager: a() begins a transaction and d() pops the
 * back stack of the framework's fragment manager. */
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction a() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public void d() {
        manager.popBackStack();
    }
}
