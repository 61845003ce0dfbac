package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the speech SDK's dictation (the speech cloud can't be had here). It keeps the
 * parameters and the listener; what the cloud hears reaches that listener through {@link #hear}
 * and {@link #hearError}, a test's own calls.
 */
public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;

    private final Map<String, String> parameters = new HashMap<String, String>();
    private RecognizerListener listener;
    private boolean listening;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        recognizer = new SpeechRecognizer();
        // Start-up always reports success here, and at once; the SDK's own start-up can report an
        // error code instead.
        initListener.onInit(ErrorCode.SUCCESS);
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listening = true;
        // No microphone is opened: the speech begins at once, inside this call, and results come
        // only from hear or hearError.
        listener.onBeginOfSpeech();
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        if (listening) {
            listening = false;
            listener.onEndOfSpeech();
        }
    }

    public void cancel() {
        listening = false;
        listener = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /** What the cloud made of the speech: its JSON, the last part or not. */
    public void hear(String json, boolean isLast) {
        listener.onResult(new RecognizerResult(json), isLast);
    }

    /** The cloud's error. */
    public void hearError(int code, String description) {
        listener.onError(new SpeechError(code, description));
    }
}
