/*
 * Holds one favorite contact entry in public, mutable fields and passes it between components as a
 * Parcelable. writeToParcel and readFromParcel move nine fields in the same fixed order. The other
 * fields are not parcelled, so an item rebuilt through CREATOR keeps their field initializer
 * values. Setters for the name, phonetic, company and photo path fields go through
 * StringHelper.nullToString, while number and unique_id are stored as given. reset returns every
 * field to its starting value so one instance can be reused.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;

public final class FavoriteViewItem implements Parcelable {
    /**
     * Starts at -1, is the first value parcelled, and is set back to -1 by reset.
     */
    public int profile_id = -1;
    public long id;
    public int groupId;
    public String displayName;
    public String displayNameForSearch;
    public String phoneticName;
    public String phoneticNameForSearch;
    public int photoId;
    public String photoPath;
    public String companyName;
    public String number;
    public String unique_id;
    public boolean hidden;
    /**
     * Remove flag
     */
    public boolean remove = false;
    /**
     * Changed only by setFavorite and reset and never parcelled, so an unparcelled item always has
     * 0 here.
     */
    public int favorite_type = 0;

    /**
     * Private, unlike the other fields, and not parcelled, so the selection state is lost across a
     * Parcel round trip.
     */
    private boolean selected = false;

    public static final Parcelable.Creator<FavoriteViewItem> CREATOR = new Parcelable.Creator<FavoriteViewItem>() {
        @Override
        public FavoriteViewItem createFromParcel(final Parcel in) {
            // No constructor calls reset, so fields that are not read keep their initializer
            // values; for example, photoId comes back as 0, not the -1 that reset would set.
            return new FavoriteViewItem().readFromParcel(in);
        }

        @Override
        public FavoriteViewItem[] newArray(final int size) {
            return new FavoriteViewItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match readFromParcel exactly: profile_id, id, groupId, then six
        // strings. A new field has to be added at the same position in both methods.
        dest.writeInt(profile_id);
        dest.writeLong(id);
        dest.writeInt(groupId);
        dest.writeString(displayName);
        dest.writeString(phoneticName);
        dest.writeString(photoPath);
        dest.writeString(companyName);
        dest.writeString(number);
        dest.writeString(unique_id);
    }

    /**
     * @param in
     * @return FavoriteViewItem
     */
    private FavoriteViewItem readFromParcel(final Parcel in) {
        // The search names, photoId, hidden, remove, favorite_type and selected are not read here
        // and stay as initialised.
        profile_id = in.readInt();
        id = in.readLong();
        groupId = in.readInt();
        displayName = in.readString();
        phoneticName = in.readString();
        photoPath = in.readString();
        companyName = in.readString();
        number = in.readString();
        unique_id = in.readString();

        return this;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNameForSearch() {
        return displayNameForSearch;
    }

    public int getFavoriteType() {
        return favorite_type;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getPhoneticName() {
        return phoneticName;
    }

    public String getPhoneticNameForSearch() {
        return phoneticNameForSearch;
    }

    public int getPhotoId() {
        return photoId;
    }

    /**
     * @return photoPath
     */
    public String getPhotoPath() {
        return photoPath;
    }

    public int getProfile_id() {
        return profile_id;
    }

    public boolean getSelected() {
        return selected;
    }

    public String getUniqueId() {
        return unique_id;
    }

    /**
     * Remove flag
     */
    public boolean isRemove() {
        return remove;
    }

    /**
     * Resets the contact information.
     */
    public void reset() {
        // id, groupId and photoId go to -1 here, while a newly constructed item starts them at 0,
        // because construction alone does not call reset.
        this.profile_id = -1;
        this.id = -1;
        this.groupId = -1;
        this.displayName = null;
        this.displayNameForSearch = null;
        this.phoneticName = null;
        this.phoneticNameForSearch = null;
        this.photoId = -1;
        this.photoPath = null;
        this.companyName = null;
        this.number = null;
        this.unique_id = null;
        this.hidden = false;
        this.remove = false;
        this.favorite_type = 0;
        this.selected = false;
    }

    public void setCompanyName(final String companyName) {
        this.companyName = StringHelper.nullToString(companyName);
    }

    public void setDisplayName(final String displayName) {
        this.displayName = StringHelper.nullToString(displayName);
    }

    public void setDisplayNameForSearch(final String displayNameForSearch) {
        this.displayNameForSearch = StringHelper.nullToString(displayNameForSearch);
    }

    /**
     * Stores the value in favorite_type, which getFavoriteType returns.
     */
    public void setFavorite(final int favorite_type) {
        this.favorite_type = favorite_type;
    }

    public void setId(final long id) {
        this.id = id;
    }

    /**
     * Unlike the name setters, this does not go through StringHelper.nullToString, so a null
     * argument is stored as null.
     */
    public void setNumber(final String number) {
        this.number = number;
    }

    public void setPhoneticName(final String phoneticName) {
        this.phoneticName = StringHelper.nullToString(phoneticName);
    }

    public void setPhoneticNameForSearch(final String phoneticNameForSearch) {
        this.phoneticNameForSearch = StringHelper.nullToString(phoneticNameForSearch);
    }

    public void setPhotoId(final int photoId) {
        this.photoId = photoId;
    }

    /**
     * @param photoPath
     *            photoPath to set
     */
    public void setPhotoPath(final String photoPath) {
        this.photoPath = StringHelper.nullToString(photoPath);
    }

    public void setProfile_id(final int profile_id) {
        this.profile_id = profile_id;
    }

    /**
     * Remove flag
     * 
     * @param remove Remove flag
     */
    public void setRemove(final boolean remove) {
        this.remove = remove;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /**
     * Stored as given, like setNumber; getUniqueId returns it unchanged.
     */
    public void setUniqueId(final String unique_id) {
        this.unique_id = unique_id;
    }
}
