/*
 * Carries seven settings across a Parcel and supports clone(). These are mode, level, type, title,
 * uri, extra and repeat, written and read in the same order. missedCallNotify and missedCallSilent
 * are in neither parcel method nor copyFrom. A copy rebuilt through CREATOR therefore has them at
 * 0, while clone() keeps their values through Object.clone().
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationSettings implements Parcelable, Cloneable
{
   public transient int mode = 0;
   public transient int level = 1;
   public transient int type = 0;
   public transient String title = "";
   public transient String uri = "";
   public transient String extra = "";
   public transient int repeat = 1;
   // Set and read by the call engine (TelephoneCallController)
   public transient int missedCallNotify = 0;
   public transient int missedCallSilent = 0;

   /**
    * Leaves the two missed-call fields to super.clone(), which has already copied them.
    */
   private void copyFrom(NotificationSettings other)
   {
      mode = other.mode;
      level = other.level;
      type = other.type;
      title = other.title;
      uri = other.uri;
      extra = other.extra;
      repeat = other.repeat;
   }

   @Override
   protected NotificationSettings clone() throws CloneNotSupportedException
   {
        NotificationSettings clone = (NotificationSettings) super.clone();
        clone.copyFrom(this);
        return clone;	}

   /**
    * The order must match writeToParcel: three ints, three Strings, then repeat as an int.
    */
   private NotificationSettings readFromParcel(Parcel in)
   {
      mode = in.readInt();
      level = in.readInt();
      type = in.readInt();
      title = in.readString();
      uri = in.readString();
      extra = in.readString();
      repeat = in.readInt();
      return this;
   }

   public int describeContents()
   {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags)
   {
      dest.writeInt(mode);
      dest.writeInt(level);
      dest.writeInt(type);
      dest.writeString(title);
      dest.writeString(uri);
      dest.writeString(extra);
      dest.writeInt(repeat);
   }

   public static final Parcelable.Creator<NotificationSettings> CREATOR = new Parcelable.Creator<NotificationSettings>()
   {
      public NotificationSettings createFromParcel(Parcel source)
      {
         // Starts from a default instance, so any field not read from the parcel keeps its
         // initializer.
         NotificationSettings item = new NotificationSettings();
         return item.readFromParcel(source);
      }
      public NotificationSettings[] newArray(int size)
      {
         return new NotificationSettings[size];
      }
   };
}
