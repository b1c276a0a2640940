package com.ixnevex.matrixnum.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Holds a screen's subscriptions so that they are disposed together. */
public class Disposables {
    private final CompositeDisposable composite = new CompositeDisposable();

    public void add(Disposable disposable) {
        composite.add(disposable);
    }

    public void clear() {
        composite.clear();
    }
}
