/*
 * Stand-in for the tbruyelle RxPermissions library (not served by any registry): asks the host
 * activity for runtime permissions through a headless fragment and emits, on RxJava 2, one
 * Permission per name asked for, in the order asked. Names already granted are answered at once.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private final Fragment fragment;
    private final FragmentActivity activity;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public RxPermissions(FragmentActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    private Context context() {
        return fragment != null ? fragment.requireContext() : activity;
    }

    private FragmentManager fragmentManager() {
        return fragment != null ? fragment.getChildFragmentManager() : activity.getSupportFragmentManager();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            final List<String> ask = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p) && !ask.contains(p)) {
                    ask.add(p);
                }
            }
            // Called with no names, this stub completes without emitting anything, while the
            // library throws an IllegalArgumentException that asks for at least one permission.
            if (ask.isEmpty()) {
                for (String p : permissions) {
                    emitter.onNext(new Permission(p, true));
                }
                emitter.onComplete();
                return;
            }
            headless().request(ask.toArray(new String[0]), (names, results) -> {
                List<String> answered = Arrays.asList(names);
                for (String p : permissions) {
                    int i = answered.indexOf(p);
                    boolean granted = ask.contains(p)
                            ? i >= 0 && i < results.length && results[i] == PackageManager.PERMISSION_GRANTED
                            : true;
                    emitter.onNext(new Permission(p, granted));
                }
                emitter.onComplete();
            });
        });
    }

    private RxPermissionsFragment headless() {
        FragmentManager fm = fragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(RxPermissionsFragment.TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fm.beginTransaction().add(f, RxPermissionsFragment.TAG).commitNowAllowingStateLoss();
        }
        return f;
    }
}
