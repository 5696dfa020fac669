/*
 * Holds one audio track as a plain data object with public fields. When Gson is built to skip
 * unexposed fields, it maps only the six @Expose fields to the JSON keys in @SerializedName, while
 * Java serialization through Serializable keeps every field.
 */
package ru.syvitro.foxy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.syvitro.foxy.activity.MainActivity;

public class AudioModel implements Serializable {
    public enum LockType{
        GEO,
        OWN;
    }

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("artist")
    public String artist;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("duration")
    public int duration;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("imageUrl")
    public String imageUrl;
    public String imageUrlSmall;
    public String owner_id;
    public MainActivity.AudioListType listType;
    public LockType lockType;
    public String deleteHash;
    public String addHash;
    public String recomHash;
    public boolean isInLocal;
    /**
     * A new track starts uncached, not excluded and marked for caching; isInLocal has no
     * initializer, so it starts false.
     */
    public boolean isCached = false;
    public boolean isExcluded = false;
    public boolean shouldCache = true;

    public String getId() {
        return id;
    }

}
