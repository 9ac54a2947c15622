/*
 * Carries one chosen place between screens as a Parcelable: a type, a name, an address and a
 * coordinate string. All four can be set after construction, and none is checked.
 */
package com.apps.voicechat.client.activity.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the location picker and the place a user or a post is tagged with.
 * type 1 = 不显示位置 (no name, no coordinates), 2 = 城市, 3 = 具体地址/兴趣点.
 * locationValue is "latitude,longitude".
 */
public class LocationPoi implements Parcelable {

    private int type;
    private String name;
    private String address;
    private String locationValue;

    public LocationPoi() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: type, name, address,
     * locationValue. Adding a field means changing both methods.
     */
    protected LocationPoi(Parcel in) {
        type = in.readInt();
        name = in.readString();
        address = in.readString();
        locationValue = in.readString();
    }

    public static final Creator<LocationPoi> CREATOR = new Creator<LocationPoi>() {
        @Override
        public LocationPoi createFromParcel(Parcel in) {
            return new LocationPoi(in);
        }

        @Override
        public LocationPoi[] newArray(int size) {
            return new LocationPoi[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // writeString accepts null, so an unset name, address or coordinate string, as with type
        // 1, comes back as null.
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(locationValue);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so the answer is 0.
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocationValue() {
        return locationValue;
    }

    public void setLocationValue(String locationValue) {
        this.locationValue = locationValue;
    }

    @Override
    public String toString() {
        return "LocationPoi{type=" + type + ", name=" + name + ", address=" + address
                + ", locationValue=" + locationValue + "}";
    }
}
