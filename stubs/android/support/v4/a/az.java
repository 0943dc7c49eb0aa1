// Stand-in for the support library's FragmentTransaction (android.support.v4.app.FragmentTransaction, scrambled
// name az): hands on to the platform's android.app.FragmentTransaction.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class az {
    private final FragmentTransaction ft;

    public az(FragmentTransaction ft) {
        this.ft = ft;
    }

    /** remove (a fragment not found by tag is null: nothing to remove) */
    public az a(w fragment) {
        if (fragment != null) {
            ft.remove(fragment);
        }
        return this;
    }

    /** add(containerViewId, fragment, tag) */
    public az a(int containerViewId, w fragment, String tag) {
        ft.add(containerViewId, fragment, tag);
        return this;
    }

    /** hide */
    public az b(w fragment) {
        ft.hide(fragment);
        return this;
    }

    /** show */
    public az c(w fragment) {
        ft.show(fragment);
        return this;
    }

    /** commit */
    public int b() {
        return ft.commit();
    }
}
