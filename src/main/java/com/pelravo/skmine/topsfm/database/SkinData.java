/*
 * greenDAO entity that SkinDataDao maps to the SKIN_DATA table; the DAO either builds it through
 * the nine-argument constructor from a full cursor row or refreshes an existing object through the
 * setters.
 */
package com.pelravo.skmine.topsfm.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One skin row: line index of names.txt as id, its name, and what the user did with it locally
 * (isLike, isDownload) and which counters were already sent to the server.
 */
@Entity
public class SkinData {

    /**
     * Boxed Long so that null means not yet inserted; SkinDataDao.hasKey checks this and
     * updateKeyAfterInsert fills in the new row id.
     */
    @Id
    private Long id;
    /**
     * Public as well as reachable through getName/setName; its column is the only one that may
     * hold NULL.
     */
    public String name;
    /**
     * Stored in NOT NULL INTEGER columns; a new SkinData() starts these at 0.
     */
    private int likes;
    private int downloads;
    /**
     * Booleans are stored as 0 or 1 and read back as true for any non-zero value.
     */
    private boolean isLike;
    private boolean isDownload;
    private boolean serverInstall;
    private boolean serverDownload;
    private boolean serverLike;

    /**
     * Parameter order must match column indexes 0 to 8, because SkinDataDao.readEntity passes the
     * cursor values by position.
     */
    public SkinData(Long id, String name, int likes, int downloads, boolean isLike,
            boolean isDownload, boolean serverInstall, boolean serverDownload,
            boolean serverLike) {
        this.id = id;
        this.name = name;
        this.likes = likes;
        this.downloads = downloads;
        this.isLike = isLike;
        this.isDownload = isDownload;
        this.serverInstall = serverInstall;
        this.serverDownload = serverDownload;
        this.serverLike = serverLike;
    }

    public SkinData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLikes() {
        return this.likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getDownloads() {
        return this.downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public boolean getIsLike() {
        return this.isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean getIsDownload() {
        return this.isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public boolean getServerInstall() {
        return this.serverInstall;
    }

    public void setServerInstall(boolean serverInstall) {
        this.serverInstall = serverInstall;
    }

    public boolean getServerDownload() {
        return this.serverDownload;
    }

    public void setServerDownload(boolean serverDownload) {
        this.serverDownload = serverDownload;
    }

    public boolean getServerLike() {
        return this.serverLike;
    }

    public void setServerLike(boolean serverLike) {
        this.serverLike = serverLike;
    }
}
