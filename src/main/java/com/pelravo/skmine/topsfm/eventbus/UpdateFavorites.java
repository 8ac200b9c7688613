/*
 * Event carrying a single int, message, set by its constructor.
 */
package com.pelravo.skmine.topsfm.eventbus;

public class UpdateFavorites {
    public int message;

    public UpdateFavorites(int message) {
        this.message = message;
    }
}
