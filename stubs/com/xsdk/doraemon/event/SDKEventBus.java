/*
 * Stand-in for the XSDK game SDK's event bus (not the real library). A real dispatcher: posting
 * event N calls, on each registered object, every method annotated @Subscribe(event = N) whose
 * parameter count matches, with the posted arguments.
 */
package com.xsdk.doraemon.event;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SDKEventBus {
    private static final String TAG = "SDKEventBus";
    private static SDKEventBus instance;
    private final List<Object> subscribers = new ArrayList<>();

    public static SDKEventBus getDefault() {
        if (instance == null) {
            instance = new SDKEventBus();
        }
        return instance;
    }

    /**
     * Registering the same object again changes nothing.
     */
    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(int event, Object... args) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            for (Method method : target.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event || method.getParameterCount() != args.length) {
                    continue;
                }
                try {
                    method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "event " + event + " failed in " + method, e.getCause());
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.e(TAG, "event " + event + " not delivered to " + method, e);
                }
            }
        }
    }
}
