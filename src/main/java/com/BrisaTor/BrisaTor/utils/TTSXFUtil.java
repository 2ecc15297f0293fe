package com.BrisaTor.BrisaTor.utils;

import com.BrisaTor.BrisaTor.app.BaseApplication;

/**
 * 语音播报 of new orders. It speaks through SystemTTS (Android's TextToSpeech), so stopping
 * SystemTTS also silences it.
 */
public class TTSXFUtil {

    private static final TTSXFUtil instance = new TTSXFUtil();

    public static TTSXFUtil getInstance() {
        return instance;
    }

    public void speak(String text) {
        SystemTTS.getInstance(BaseApplication.getInstance()).speak(text);
    }

    public void release() {
        SystemTTS.release();
    }
}
