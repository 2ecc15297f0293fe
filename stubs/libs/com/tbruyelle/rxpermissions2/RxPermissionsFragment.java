/*
 * Stand-in for the tbruyelle RxPermissions library (not served by any registry): a fragment with
 * no view, added to the host, that asks the system for permissions and receives the answer.
 */
package com.tbruyelle.rxpermissions2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;
import java.util.Queue;

public class RxPermissionsFragment extends Fragment {

    static final String TAG = "RxPermissionsFragment";
    private static final int REQUEST_CODE = 42;

    interface Answer {
        void onAnswer(String[] permissions, int[] grantResults);
    }

    private final Queue<Answer> waiting = new ArrayDeque<>();

    void request(String[] permissions, Answer answer) {
        waiting.add(answer);
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            Answer answer = waiting.poll();
            if (answer != null) {
                answer.onAnswer(permissions, grantResults);
            }
        }
    }
}
