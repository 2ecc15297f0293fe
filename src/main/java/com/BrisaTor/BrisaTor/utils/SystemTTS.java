package com.BrisaTor.BrisaTor.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 系统语音播报: one TextToSpeech of the system, in Chinese. Text given before the engine is ready
 * is spoken once it is.
 */
public class SystemTTS implements TextToSpeech.OnInitListener {

    private static SystemTTS instance;

    private final TextToSpeech tts;
    private boolean ready;
    private String pending;

    public static synchronized SystemTTS getInstance(Context context) {
        if (instance == null) {
            instance = new SystemTTS(context.getApplicationContext());
        }
        return instance;
    }

    private SystemTTS(Context context) {
        tts = new TextToSpeech(context, this);
    }

    @Override
    public synchronized void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.CHINA);
            ready = true;
            if (pending != null) {
                speak(pending);
            }
        }
        pending = null;
    }

    public synchronized void speak(String text) {
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "SystemTTS");
        } else {
            pending = text;
        }
    }

    public synchronized void stopSpeak() {
        pending = null;
        if (ready) {
            tts.stop();
        }
    }

    /** Shuts the engine down; the next getInstance starts a new one. */
    public static synchronized void release() {
        if (instance != null) {
            instance.stopSpeak();
            instance.tts.shutdown();
            instance = null;
        }
    }
}
