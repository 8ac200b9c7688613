package com.pelravo.skmine.topsfm.eventbus;

/**
 * The text PreviewActivity shows in a ToastFragment.
 */
public class ToastEvent {
    public String data;

    public ToastEvent(String data) {
        this.data = data;
    }
}
