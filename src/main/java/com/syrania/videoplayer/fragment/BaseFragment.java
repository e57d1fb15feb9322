/*
 * Base fragment whose host activity is whatever the caller sets, not the one it is attached to,
 * and whose context is the application-wide PlayerApp instance rather than an activity.
 */
package com.syrania.videoplayer.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.activity.BaseActivity;

public class BaseFragment extends Fragment {
    protected BaseActivity hostActivity;

    public Context getAppContext() {
        return PlayerApp.getInstance();
    }

    public Resources getAppResources() {
        return getAppContext().getResources();
    }

    public BaseActivity getHostActivity() {
        return hostActivity;
    }

    public void setHostActivity(BaseActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    /**
     * Subclasses return true to consume a back press; by default it is passed on.
     */
    public boolean onBackPressed() {
        return false;
    }
}
