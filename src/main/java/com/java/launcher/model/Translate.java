package com.java.launcher.model;

/**
 * One string of a translation: resource name, original text and translated text.
 */
public class Translate {
    private String resId;
    private String restValue;
    private String translate;

    public Translate(String resId, String restValue, String translate) {
        this.resId = resId;
        this.restValue = restValue;
        this.translate = translate;
    }

    public String getResId() { return resId; }
    public String getRestValue() { return restValue; }
    public String getTranslate() { return translate; }
    public void setTranslate(String translate) { this.translate = translate; }
}
