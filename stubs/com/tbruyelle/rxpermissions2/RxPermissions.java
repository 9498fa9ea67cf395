// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served) on RxJava 2: checks runtime permissions with
// ContextCompat and asks for the missing ones through a headless support fragment (ActivityCompat underneath).
// The activity must be a FragmentActivity (every screen of the app is one).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Each ask takes its own request code, kept to the low 8 bits that a support fragment's permission
 * request accepts, so the codes wrap after 256 asks. RxPermissions itself uses one fixed code and
 * lets callers asking for the same pending permission share a single result, while this stub sends
 * every overlapping ask to the system separately.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private final RequestFragment fragment;

    public RxPermissions(Activity activity) {
        this.activity = (FragmentActivity) activity;
        FragmentManager fm = this.activity.getSupportFragmentManager();
        RequestFragment f = (RequestFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RequestFragment();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
        }
        fragment = f;
    }

    /** One result: true only if every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEachCombined(permissions).map(new Function<Permission, Boolean>() {
            @Override
            public Boolean apply(Permission p) {
                return p.granted;
            }
        });
    }

    /** One combined Permission: granted if all are granted, rationale if any denied one needs a rationale. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final List<String> missing = new ArrayList<>();
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
                }
                if (missing.isEmpty()) {
                    emitter.onNext(new Permission(TextUtils.join(", ", permissions), true, false));
                    emitter.onComplete();
                    return;
                }
                fragment.ask(missing.toArray(new String[0]), new Result() {
                    @Override
                    public void onResult(String[] asked, int[] grantResults) {
                        // An interrupted request comes back with empty arrays: nothing was granted.
                        for (int i = 0; i < grantResults.length; i++) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) missing.remove(asked[i]);
                        }
                        boolean rationale = false;
                        for (String p : missing) {
                            rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                        }
                        emitter.onNext(new Permission(TextUtils.join(", ", permissions), missing.isEmpty(), rationale));
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /** Asks again for every item that comes from upstream (e.g. each click). */
    public <T> ObservableTransformer<T, Permission> ensureEachCombined(final String... permissions) {
        return new ObservableTransformer<T, Permission>() {
            @Override
            public ObservableSource<Permission> apply(Observable<T> upstream) {
                return upstream.flatMap(new Function<T, ObservableSource<Permission>>() {
                    @Override
                    public ObservableSource<Permission> apply(T t) {
                        return requestEachCombined(permissions);
                    }
                });
            }
        };
    }

    interface Result {
        void onResult(String[] permissions, int[] grantResults);
    }

    /** Headless fragment that owns the system request; requests made before it is attached wait for onCreate. */
    public static class RequestFragment extends Fragment {
        private final SparseArray<Result> results = new SparseArray<>();
        private final SparseArray<String[]> waiting = new SparseArray<>();
        private int nextCode;

        void ask(String[] permissions, Result result) {
            int code = nextCode++ & 0xff;
            results.put(code, result);
            if (getActivity() != null) requestPermissions(permissions, code);
            else waiting.put(code, permissions);
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            for (int i = 0; i < waiting.size(); i++) requestPermissions(waiting.valueAt(i), waiting.keyAt(i));
            waiting.clear();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Result r = results.get(requestCode);
            if (r == null) return;
            results.remove(requestCode);
            r.onResult(permissions, grantResults);
        }
    }
}
