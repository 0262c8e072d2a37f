/*
 * Decides EventBus registration by reflection in onCreate and undoes it in onDestroy. Subclasses
 * only need to declare @Subscribe methods; they never register themselves.
 */
package com.zalvabex.yiqu.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the home pages. A page that declares greenrobot @Subscribe methods is registered with
 * greenrobot's EventBus for its lifetime (onCreate to onDestroy).
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a second register call, which EventBus rejects, when the
        // fragment is already registered.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment that is being
        // torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private boolean hasSubscribers() {
        // getDeclaredMethods sees only methods declared on the concrete class. @Subscribe methods
        // inherited from an intermediate superclass therefore do not cause registration.
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
