/*
 * Holds a label and a count, maxItems defaulting to 5, carried over a Parcel as a String then an
 * int and copied field for field by clone(). Its fields are not marked transient, which makes no
 * difference to the hand-written Parcel format.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ValueSetting implements Parcelable, Cloneable
{
   public String label = "";
   public int maxItems = 5;

   private void copyFrom(ValueSetting other)
   {
      label = other.label;
      maxItems = other.maxItems;
   }

   @Override
   protected ValueSetting clone() throws CloneNotSupportedException
   {
        ValueSetting clone = (ValueSetting) super.clone();
        clone.copyFrom(this);
        return clone;	}

   /**
    * Must read the String before the int, the order writeToParcel writes them. A null label
    * written out comes back as null.
    */
   private ValueSetting readFromParcel(Parcel in)
   {
      label = in.readString();
      maxItems = in.readInt();
      return this;
   }

   public int describeContents()
   {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags)
   {
      dest.writeString(label);
      dest.writeInt(maxItems);
   }

   public static final Parcelable.Creator<ValueSetting> CREATOR = new Parcelable.Creator<ValueSetting>()
   {
      public ValueSetting createFromParcel(Parcel source)
      {
         ValueSetting item = new ValueSetting();
         return item.readFromParcel(source);
      }
      public ValueSetting[] newArray(int size)
      {
         return new ValueSetting[size];
      }
   };
}
