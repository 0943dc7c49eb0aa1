// Stand-in for the support library's FragmentManager (android.support.v4.app.FragmentManager, scrambled name aj):
// hands on to the platform's android.app.FragmentManager.
package android.support.v4.a;

import android.app.FragmentManager;

public class aj {
    private final FragmentManager fm;

    public aj(FragmentManager fm) {
        this.fm = fm;
    }

    /** findFragmentByTag */
    public w a(String tag) {
        return (w) fm.findFragmentByTag(tag);
    }

    /** beginTransaction */
    public az a() {
        return new az(fm.beginTransaction());
    }
}
