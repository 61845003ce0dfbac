package com.iflytek.cloud;

/** Stand-in for the speech SDK's listener of a recognizer's start-up. */
public interface InitListener {
    void onInit(int code);
}
