/*
 * Wraps one RxJava CompositeDisposable. A screen adds each subscription as it starts and calls
 * clear when it is done, which disposes them all at once.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The subscriptions a screen holds, disposed together.
 */
public class Disposables {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        // clear disposes what is held but keeps the container open, so add still works afterwards.
        disposables.clear();
    }
}
