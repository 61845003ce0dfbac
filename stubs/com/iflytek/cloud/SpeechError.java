package com.iflytek.cloud;

/** Stand-in for the speech SDK's error: a code and its description. */
public class SpeechError {
    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (" + code + ")" : description;
    }
}
