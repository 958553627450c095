package com.melvovel.shop.base;

/**
 * Holds the view that a presenter drives.
 */
public class BasePresenter<V> {

    /**
     * Null until attachView runs; a later call replaces the view.
     */
    protected V baseView;

    public void attachView(V baseView) {
        this.baseView = baseView;
    }

    public V getBaseView() {
        return baseView;
    }
}
