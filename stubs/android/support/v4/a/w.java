// Stand-in for the support library's Fragment (android.support.v4.app.Fragment, scrambled name w): extends the
// platform's android.app.Fragment; the scrambled members hand on to the real ones, and the scrambled lifecycle
// hooks the fragments override are called from the real lifecycle.
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class w extends Fragment {

    /** getActivity */
    public Activity d() {
        return getActivity();
    }

    /** getResources */
    public Resources e() {
        return getResources();
    }

    /** isAdded */
    public boolean i() {
        return isAdded();
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** startActivityForResult */
    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView hook */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    /** onActivityCreated hook */
    public void d(Bundle savedInstanceState) {
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        f(savedInstanceState);
    }

    /** onViewStateRestored hook */
    public void f(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        l();
    }

    /** onResume hook */
    public void l() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        p();
    }

    /** onDestroy hook */
    public void p() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a(requestCode, resultCode, data);
    }

    /** onActivityResult hook */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
