/*
 * Plain playlist data whose getters expose title as the name and cover as the cover URL.
 */
package ru.syvitro.foxy.model;

public class PlaylistModel {
    public int id;
    public String title;
    public String cover;

    public String getName() {
        return title;
    }

    public String getCoverURL() {
        return cover;
    }
}
