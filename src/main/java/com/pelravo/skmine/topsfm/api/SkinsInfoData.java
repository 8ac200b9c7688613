package com.pelravo.skmine.topsfm.api;

/**
 * The server's counts for one skin, all sent as strings.
 */
public class SkinsInfoData {
    public String id;
    public String downloads;
    public String likes;
    public String views;
    public String installs;
}
