// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation, not served): an AppCompatActivity
// whose Back key goes to onBackPressedSupport(), plus the show/hide of root fragments the app's tab helper needs.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    public final void onBackPressed() {
        // Fragments are not asked first; Fragmentation lets the active fragment's
        // onBackPressedSupport handle Back before this.
        onBackPressedSupport();
    }

    /** Pops the fragment back stack while it holds more than one entry, else closes the screen. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) fm.popBackStack();
        else finish();
    }

    /** Adds all fragments to the container; only the one at showPosition stays shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i]);
            if (i != showPosition) ft.hide(fragments[i]);
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows one root fragment and hides another (state loss allowed: tab switches also come from bus events). */
    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        if (show == hide) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show(show);
        if (hide != null) ft.hide(hide);
        ft.commitAllowingStateLoss();
    }
}
