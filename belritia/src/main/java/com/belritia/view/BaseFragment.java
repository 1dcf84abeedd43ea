package com.belritia.view;

import android.support.v4.app.Fragment;

/**
 * Base of the current screens' fragments; they reach the host's dialogs by casting getActivity()
 * to BaseActivity.
 */
public class BaseFragment extends Fragment {

    /**
     * Runtime class name, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
}
