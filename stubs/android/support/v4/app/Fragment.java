/*
 * Stand-in for the support library's Fragment: only the members the app calls, under the short
 * names it calls them by, each handing its work to the framework fragment. It is built on the
 * framework's DialogFragment, which acts as a plain fragment once it is put into a container, so
 * that the DialogFragment stand-in shares these members.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.DialogFragment {

    public void g(Bundle args) {
        setArguments(args);
    }

    public Bundle n() {
        return getArguments();
    }

    public Context q() {
        return getContext();
    }

    public FragmentActivity r() {
        return (FragmentActivity) getActivity();
    }

    public String b(int resId) {
        return getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public Fragment o() {
        return (Fragment) getTargetFragment();
    }

    public void a(Fragment fragment, int requestCode) {
        setTargetFragment(fragment, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        i();
    }

    public void i() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        N();
    }

    public void N() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
