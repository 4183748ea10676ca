/*
 * Pairs an int code with a text String so they can cross a Parcel, int first then String, and be
 * duplicated with clone(). readFromParcel, reached only through CREATOR, must read them in that
 * same order.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusInfo implements Parcelable, Cloneable
{
   public transient int code = 0;
   public transient String text = "";

   private void copyFrom(StatusInfo other)
   {
      code = other.code;
      text = other.text;
   }

   @Override
   protected StatusInfo clone() throws CloneNotSupportedException
   {
        StatusInfo clone = (StatusInfo) super.clone();
        clone.copyFrom(this);
        return clone;	}

   private StatusInfo readFromParcel(Parcel in)
   {
      code = in.readInt();
      // A text written as null comes back as null rather than the "" default.
      text = in.readString();
      return this;
   }

   public int describeContents()
   {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags)
   {
      dest.writeInt(code);
      dest.writeString(text);
   }

   public static final Parcelable.Creator<StatusInfo> CREATOR = new Parcelable.Creator<StatusInfo>()
   {
      public StatusInfo createFromParcel(Parcel source)
      {
         StatusInfo item = new StatusInfo();
         return item.readFromParcel(source);
      }
      public StatusInfo[] newArray(int size)
      {
         return new StatusInfo[size];
      }
   };
}
