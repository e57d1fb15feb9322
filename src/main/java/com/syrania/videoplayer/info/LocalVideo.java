/*
 * Carries a video's library fields and playback state as public fields. The Parcel constructor
 * reads values in exactly the order writeToParcel writes them, the inherited name and path first,
 * so the two methods must change together.
 */
package com.syrania.videoplayer.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One MediaProvider row. Parcelable so a playlist travels in the player intent; the folder
 * link does not travel.
 */
public class LocalVideo extends MediaItem implements Parcelable {
    public int id;
    public String title;
    public String displayName;
    public String mimeType;
    public int width;
    public int height;
    public long size;
    public long duration;
    public long dateAdded;
    public long dateModified;
    public long playDuration;
    public long playPosition;
    public long lastPosition;
    public boolean isNew;
    public boolean exists;

    /**
     * Parcel readers look up a public static field with this exact name to rebuild LocalVideo
     * objects.
     */
    public static final Creator<LocalVideo> CREATOR = new Creator<LocalVideo>() {
        @Override
        public LocalVideo createFromParcel(Parcel in) {
            return new LocalVideo(in);
        }

        @Override
        public LocalVideo[] newArray(int size) {
            return new LocalVideo[size];
        }
    };

    public LocalVideo() {
    }

    /**
     * A field added on one side must go at the same position on the other, or every later read
     * takes the wrong bytes.
     */
    protected LocalVideo(Parcel in) {
        name = in.readString();
        path = in.readString();
        id = in.readInt();
        title = in.readString();
        displayName = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        duration = in.readLong();
        dateAdded = in.readLong();
        dateModified = in.readLong();
        playDuration = in.readLong();
        playPosition = in.readLong();
        lastPosition = in.readLong();
        // Booleans travel as ints, 1 for true and 0 for false; any nonzero value reads back as
        // true.
        isNew = in.readInt() != 0;
        exists = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(displayName);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeLong(dateAdded);
        dest.writeLong(dateModified);
        dest.writeLong(playDuration);
        dest.writeLong(playPosition);
        dest.writeLong(lastPosition);
        dest.writeInt(isNew ? 1 : 0);
        dest.writeInt(exists ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0: none of the fields is a file descriptor.
        return 0;
    }
}
