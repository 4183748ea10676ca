package com.zenlabex.android.endd.univerge.st.orca.service.common.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;

import java.util.ArrayList;

/**
 *  Class for contact information.
 * 
 */
public final class ContactItem implements Parcelable {
    private long id;
    private int groupId;
    public String displayName;
    private String displayNameForSearch;
    private String phoneticName;
    private String phoneticNameForSearch;
    public int photoId;
    public String photoPath;
    public String companyName;
    private String jobName;
    private boolean hidden;
    /**
     * false: basic information list
     * true:  detailed information list
     */
    private boolean detail = false;
    /**
     * Remove flag
     */
    private boolean remove = false;
    private boolean selected = false;
    /**
     * List of contact data
     */
    private ArrayList<ContactData> contactDataList = new ArrayList<ContactData>();

    public static final Parcelable.Creator<ContactItem> CREATOR = new Parcelable.Creator<ContactItem>() {
        @Override
        public ContactItem createFromParcel(final Parcel in) {
            // Only the fields written in writeToParcel are restored; search names, photoId, flags
            // and selection keep the values from reset.
            return new ContactItem().readFromParcel(in);
        }

        @Override
        public ContactItem[] newArray(final int size) {
            return new ContactItem[size];
        }
    };

    public ContactItem() {
        reset();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The read order in readFromParcel must match this write order field for field.
        dest.writeLong(id);
        dest.writeInt(groupId);
        dest.writeString(displayName);
        dest.writeString(phoneticName);
        dest.writeString(photoPath);
        dest.writeString(companyName);
        dest.writeString(jobName);
        dest.writeTypedList(contactDataList);
    }

    /**
     * @param in
     * @return ContactItem
     */
    private ContactItem readFromParcel(final Parcel in) {
        id = in.readLong();
        groupId = in.readInt();
        displayName = in.readString();
        phoneticName = in.readString();
        photoPath = in.readString();
        companyName = in.readString();
        jobName = in.readString();
        // Replaces the list built by reset with a new one from the parcel.
        contactDataList = in.createTypedArrayList(ContactData.CREATOR);
        return this;
    }

    /**
     * Returns the company name.
     * @return the companyName
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * @return contactData
     */
    public ArrayList<ContactData> getContactDataList() {
        // Returns the internal list itself, so changes by the caller change this item.
        return contactDataList;
    }

    /**
     * @return displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNameForSearch() {
        return displayNameForSearch;
    }

    /**
     * @return id
     */
    public long getId() {
        return id;
    }

    public String getJobName() {
        return jobName;
    }

    /**
     * @return phoneticName
     */
    public String getPhoneticName() {
        return phoneticName;
    }

    public String getPhoneticNameForSearch() {
        return phoneticNameForSearch;
    }

    /**
     * @return photoId
     */
    public int getPhotoId() {
        return photoId;
    }

    /**
     * @return photoPath
     */
    public String getPhotoPath() {
        return photoPath;
    }

    public boolean getSelected() {
        return selected;
    }

    /**
     * Checks the hidden flag.
     * 
     * @return boolean
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Remove flag
     * @return Remove flag
     */
    public boolean isRemove() {
        return remove;
    }

    /**
     * Resets the contact information.
     */
    public void reset() {
        this.id = -1;
        this.groupId = -1;
        this.displayName = null;
        this.displayNameForSearch = null;
        this.phoneticName = null;
        this.phoneticNameForSearch = null;
        this.photoId = -1;
        this.photoPath = null;
        this.companyName = null;
        this.jobName = null;
        // The list instance is cleared, not replaced, so a list obtained from getContactDataList
        // is emptied too.
        this.contactDataList.clear();
        this.hidden = false;
        this.detail = false;
        this.remove = false;
        this.selected = false;
    }

    /**
     * Sets the company name.
     * @param companyName Company name
     */
    public void setCompanyName(final String companyName) {
        this.companyName = StringHelper.nullToString(companyName);
    }

    /**
     * Sets the contact data, skipping entries whose contents are already present.
     * @param contactDataList
     *            Contact data to set
     */
    public void setContactDataList(final ArrayList<ContactData> contactDataList) {
        if (contactDataList != null) {
            this.contactDataList.clear();
            ArrayList<String> temp = new ArrayList<String>();
            for (ContactData contactData : contactDataList) {
                // Each check scans the list of contents seen so far, so the cost grows with the
                // square of the entry count.
                if (!temp.contains(contactData.getContents())) {
                    this.contactDataList.add(contactData);
                    temp.add(contactData.getContents());
                }
            }
            temp.clear();
        }
    }

    /**
     * @param displayName
     *            displayName to set
     */
    public void setDisplayName(final String displayName) {
        this.displayName = StringHelper.nullToString(displayName);
    }

    public void setDisplayNameForSearch(final String displayNameForSearch) {
        this.displayNameForSearch = StringHelper.nullToString(displayNameForSearch);
    }

    /**
     * Sets the hidden flag.
     * 
     * @param hidden
     *            Hidden flag
     */
    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * @param id
     *            ID to set
     */
    public void setId(final long id) {
        this.id = id;
    }

    /**
     * Sets the job name.
     * 
     * @param jobName
     *            Job name
     */
    public void setJobName(final String jobName) {
        this.jobName = StringHelper.nullToString(jobName);
    }

    /**
     * @param phoneticName
     *            phoneticName to set
     */
    public void setPhoneticName(final String phoneticName) {
        this.phoneticName = StringHelper.nullToString(phoneticName);
    }

    public void setPhoneticNameForSearch(final String phoneticNameForSearch) {
        this.phoneticNameForSearch = StringHelper.nullToString(phoneticNameForSearch);
    }

    /**
     * @param photoId
     *            photoId to set
     */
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

    /**
     * Remove flag
     * @param remove Remove flag
     */
    public void setRemove(final boolean remove) {
        this.remove = remove;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /**
     * Class for contact data in user information.
     * 
     */
    public static class ContactData implements Parcelable {
        private ContactClasses classes;
        private String contents;
        public String normalizeNumber;
        private String label;
        private String unique_id;
        private long id;
        /**
         * Favorite flag
         */
        private boolean favorite = false;

        /**
         * Favorite (Video COM) flag
         */
        private boolean favoriteVideo = false;

        /**
         * Favorite (IM) flag
         */
        private boolean favoriteIm = false;

        public static final Parcelable.Creator<ContactData> CREATOR = new Parcelable.Creator<ContactData>() {
            @Override
            public ContactData createFromParcel(final Parcel in) {
                return new ContactData().readFromParcel(in);
            }

            @Override
            public ContactData[] newArray(final int size) {
                return new ContactData[size];
            }
        };

        public ContactData() {

        }

        public ContactData(final long id, final ContactClasses classes, final String contents, final String label,
                final String unique_id) {
            setId(id);
            setClasses(classes);
            setContents(contents);
            setLabel(label);
            setUnique_id(unique_id);
            // Contents without "-", ";", "+" and ","
            if (StringHelper.isNotNullAndNone(contents)) {
                // Removes every "-", ";", "+" and ",", e.g. "+81-3-1234,5" becomes "81312345".
                // Only this constructor sets it, and it is not written to the parcel.
                normalizeNumber = contents.replaceAll("-|;|\\+|,", "");
            }
        }

        /**
         * @see android.os.Parcelable#describeContents()
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * @return the classes
         */
        public ContactClasses getClasses() {
            return classes;
        }

        /**
         * @return the contents
         */
        public String getContents() {
            return contents;
        }

        /**
         * @return the id
         */
        public long getId() {
            return id;
        }

        /**
         * @return the label
         */
        public String getLabel() {
            return label;
        }

        /**
         * @return the unique_id
         */
        public String getUnique_id() {
            return unique_id;
        }

        /**
         * @return the Favorite flag
         */
        public boolean isFavorite() {
            return favorite;
        }

        /**
         * @return the Favorite (IM) flag
         */
        public boolean isFavoriteIm() {
            return favoriteIm;
        }

        /**
         * @return the Favorite (Video COM) flag
         */
        public boolean isFavoriteVideo() {
            return favoriteVideo;
        }

        /**
         * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // writeValue is used for the enum so readFromParcel can read it back with readValue;
            // the two orders must stay matched.
            dest.writeValue(classes);
            dest.writeString(contents);
            dest.writeString(label);
            dest.writeString(unique_id);
            dest.writeLong(id);
            // Booleans travel as ints, 1 for true and 0 for false.
            dest.writeInt(favorite ? 1 : 0);
            dest.writeInt(favoriteVideo ? 1 : 0);
            dest.writeInt(favoriteIm ? 1 : 0);
        }

        /**
         * @param in
         */
        private ContactData readFromParcel(final Parcel in) {
            classes = (ContactClasses) in.readValue(ContactData.class.getClassLoader());
            contents = in.readString();
            label = in.readString();
            unique_id = in.readString();
            id = in.readLong();
            favorite = in.readInt() == 1;
            favoriteVideo = in.readInt() == 1;
            favoriteIm = in.readInt() == 1;
            return this;
        }

        /**
         * @param classes
         *            the classes to set
         */
        public void setClasses(final ContactClasses classes) {
            this.classes = classes;
        }

        /**
         * @param contents
         *            the contents to set
         */
        public void setContents(final String contents) {
            this.contents = StringHelper.nullToString(contents);
        }

        /**
         * @param favorite
         *            the Favorite flag to set
         */
        public void setFavorite(final boolean favorite) {
            this.favorite = favorite;
        }

        /**
         * @param favoriteIm
         *            the Favorite (IM) flag to set
         */
        public void setFavoriteIm(final boolean favoriteIm) {
            this.favoriteIm = favoriteIm;
        }

        /**
         * @param favoriteVideo
         *            the Favorite (Video COM) flag to set
         */
        public void setFavoriteVideo(final boolean favoriteVideo) {
            this.favoriteVideo = favoriteVideo;
        }

        /**
         * @param id
         *            the id to set
         */
        public void setId(final long id) {
            this.id = id;
        }

        /**
         * @param label
         *            the label to set
         */
        public void setLabel(final String label) {
            this.label = StringHelper.nullToString(label);
        }

        /**
         * @param unique_id
         *            the unique_id to set
         */
        public void setUnique_id(final String unique_id) {
            // Unlike the other string setters, this one stores null as given.
            this.unique_id = unique_id;
        }

        public enum ContactClasses {
            Phone, Mail
        }
    }
}
