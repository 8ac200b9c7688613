package com.pelravo.skmine.topsfm.api;

/**
 * One entry of the server's likes ranking.
 */
public class GetTopSkins {
    public int id;
}
