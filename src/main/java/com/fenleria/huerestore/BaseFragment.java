/*
 * Gives each subclass a Logger tied to the fragment lifecycle and turns on options-menu callbacks.
 * The logger is created in onCreate, bound to the host activity and started on resume, stopped on
 * pause, and unbound on destroy.
 */
package com.fenleria.huerestore;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenleria.huerestore.utils.logging.Logger;

public abstract class BaseFragment extends Fragment
{
    /**
     * Null before onCreate.
     */
    public Logger logger;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger = new Logger();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.setActivity(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.setActivity(getActivity());
        logger.start();
    }
}
