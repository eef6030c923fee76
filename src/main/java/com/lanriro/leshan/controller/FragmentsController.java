// The controller: the list of fragments listening for results.
package com.lanriro.leshan.controller;

import java.util.ArrayList;
import java.util.List;

public class FragmentsController {

    /**
     * Created on the first getInstance call and shared from then on; the null check is not
     * synchronized.
     */
    private static FragmentsController sInstance;

    private List<OnResultListener> mListeners = new ArrayList<OnResultListener>();

    private FragmentsController() {
    }

    public static FragmentsController getInstance() {
        if (sInstance == null) {
            sInstance = new FragmentsController();
        }
        return sInstance;
    }

    public void registerResultListener(OnResultListener listener) {
        // Duplicates are ignored, and a listener stays in the list until it is unregistered, so
        // each register needs a matching unRegisterResultListener.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterResultListener(OnResultListener listener) {
        mListeners.remove(listener);
    }
}
