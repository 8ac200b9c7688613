package com.pelravo.skmine.topsfm.eventbus;

import com.pelravo.skmine.topsfm.database.SkinData;

import java.util.ArrayList;

/**
 * Carries one top list from TopActivity to its TopPageFragment pages (posted sticky).
 */
public class TransferSkinData {
    public ArrayList<SkinData> data;

    public TransferSkinData(ArrayList<SkinData> data) {
        this.data = data;
    }
}
