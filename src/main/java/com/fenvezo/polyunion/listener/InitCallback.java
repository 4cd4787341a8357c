package com.fenvezo.polyunion.listener;

/**
 * Answer of an ad network's initialisation.
 */
public interface InitCallback {
    void success();

    void fail(int errorCode, String errorMsg);
}
