package com.iflytek.cloud;

/** Stand-in for the speech SDK's dictation result: the cloud's JSON. */
public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
