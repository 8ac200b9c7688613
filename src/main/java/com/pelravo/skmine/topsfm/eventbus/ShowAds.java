/*
 * Event carrying one int, message, fixed when the event is built.
 */
package com.pelravo.skmine.topsfm.eventbus;

public class ShowAds {
    public int message;

    public ShowAds(int message) {
        this.message = message;
    }
}
