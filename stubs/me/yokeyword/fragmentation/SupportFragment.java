// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, not served): a support Fragment that
// calls onLazyInitView once per view, the first time it is visible (not hidden, current pager page), and that
// gives requireView(), which support-fragment 28 lacks.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public class SupportFragment extends Fragment {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private boolean lazyInitDone;
    private Bundle savedState;

    // Posted, so that it runs after the subclass has finished its own onActivityCreated (its init()).
    private final Runnable lazyCheck = new Runnable() {
        @Override
        public void run() {
            if (lazyInitDone || getView() == null || !isAdded() || isHidden() || !getUserVisibleHint()) return;
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    };

    /** Called once per view lifetime, when the fragment is first visible. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
        MAIN.post(lazyCheck);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) MAIN.post(lazyCheck);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) MAIN.post(lazyCheck);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MAIN.removeCallbacks(lazyCheck);
        lazyInitDone = false;
    }

    /** The fragment's view; throws while there is none. */
    public final View requireView() {
        View v = getView();
        if (v == null) throw new IllegalStateException("Fragment " + this + " has no view");
        return v;
    }
}
