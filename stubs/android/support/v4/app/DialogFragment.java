/*
 * Stand-in for the support library's DialogFragment: the called members, handed to the framework's
 * DialogFragment, which the Fragment stand-in extends. The dialog is made before onCreateView, so
 * c() already answers in onViewCreated.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return a(savedInstanceState);
    }

    public Dialog a(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public Dialog c() {
        return getDialog();
    }

    public void a() {
        dismiss();
    }

    public void b(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void a(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
