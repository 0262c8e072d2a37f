/*
 * Provides one process-wide Rx event stream. post pushes any object into a serialized
 * PublishSubject, and toObservable filters that stream by type for each subscriber. The single
 * instance is built lazily with double-checked locking.
 */
package com.zalvabex.yiqu.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's own Rx bus (not greenrobot's): one serialized subject shared by every poster.
 * getDefault and getInstance return the same singleton; MessageBus hands it out too.
 */
public class EventBus {

    /**
     * volatile makes the double-checked locking in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile EventBus instance;

    /**
     * toSerialized lets post be called from several threads at once. A PublishSubject keeps no
     * history, so a subscriber never sees events posted before it subscribed.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private EventBus() {
    }

    public static EventBus getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, under the
        // lock, stops two racing threads from each building a bus.
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public static EventBus getDefault() {
        return getInstance();
    }

    public void post(Object event) {
        // Delivery runs on the posting thread, to every current subscriber whose type matches.
        bus.onNext(event);
    }

    /**
     * Events of the given type only, from the moment of subscription on.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also matches subclasses, so toObservable(Object.class) receives every event.
        return bus.ofType(eventType);
    }
}
