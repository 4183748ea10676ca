/*
 * Holds a flat set of int and String settings that cross process or component boundaries as a
 * Parcel and can be duplicated with clone(). writeToParcel emits every field in declaration order,
 * and readFromParcel, reached only through CREATOR, reads them back in that same order. The two
 * lists must stay in step, because adding, removing or reordering a field in one without the other
 * shifts every later value. clone() starts from Object.clone() and then reassigns each field
 * through copyFrom, which gives the same result because every field is a primitive or an immutable
 * String.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionSettings implements Parcelable, Cloneable
{
   /**
    * The transient modifier only keeps these fields out of Java serialization. The Parcel format
    * below is written by hand and ignores it.
    */
   public transient int level = 2;
   public transient int flags = 0;
   public transient String label = "";
   public transient int timeoutMs = 700;
   public transient int maxRetries = 10;
   public transient int batchSize = 50;
   public transient String tag = "";
   public transient int priority = 0;
   public transient int offset = 0;
   public transient int limit = 0;
   public transient int state = 0;
   public transient int weight = -2;
   public transient int ceiling = 7;
   public transient int multiplier = -2;
   public transient int sampleRate = 1;
   public transient int windowSize = 100;
   public transient int intervalMs = 100;
   public transient int pollSize = 500;
   public transient int queueDepth = 100;
   public transient int waitMs = 10;
   public transient int retryFlag = 300;
   public transient int score = 0;
   public transient int unusedField = 0;

   /**
    * Called only by clone(), after super.clone() has already copied the same values. Every field
    * here is an int or a String, so plain assignment already gives the copy its own values.
    */
   private void copyFrom(ConnectionSettings other)
   {
      level = other.level;
      flags = other.flags;
      label = other.label;
      timeoutMs = other.timeoutMs;
      maxRetries = other.maxRetries;
      batchSize = other.batchSize;
      tag = other.tag;
      priority = other.priority;
      offset = other.offset;
      limit = other.limit;
      state = other.state;
      weight = other.weight;
      ceiling = other.ceiling;
      multiplier = other.multiplier;
      sampleRate = other.sampleRate;
      windowSize = other.windowSize;
      intervalMs = other.intervalMs;
      pollSize = other.pollSize;
      queueDepth = other.queueDepth;
      waitMs = other.waitMs;
      retryFlag = other.retryFlag;
      score = other.score;
      unusedField = other.unusedField;
   }

   @Override
   protected ConnectionSettings clone() throws CloneNotSupportedException
   {
        // Object.clone() throws CloneNotSupportedException only for classes that do not implement
        // Cloneable, and this class does.
        ConnectionSettings clone = (ConnectionSettings) super.clone();
        clone.copyFrom(this);
        return clone;	}

   /**
    * Reads two ints, a String, three ints, a String, then ints to the end, matching writeToParcel
    * exactly. A String written as null comes back as null, not the "" default. Returns this so
    * that CREATOR can hand back the filled instance in one expression.
    */
   private ConnectionSettings readFromParcel(Parcel in)
   {
      level = in.readInt();
      flags = in.readInt();
      label = in.readString();
      timeoutMs = in.readInt();
      maxRetries = in.readInt();
      batchSize = in.readInt();
      tag = in.readString();
      priority = in.readInt();
      offset = in.readInt();
      limit = in.readInt();
      state = in.readInt();
      weight = in.readInt();
      ceiling = in.readInt();
      multiplier = in.readInt();
      sampleRate = in.readInt();
      windowSize = in.readInt();
      intervalMs = in.readInt();
      pollSize = in.readInt();
      queueDepth = in.readInt();
      waitMs = in.readInt();
      retryFlag = in.readInt();
      score = in.readInt();
      unusedField = in.readInt();
      return this;
   }

   public int describeContents()
   {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags)
   {
      dest.writeInt(level);
      // The parameter named flags hides the field, so this.flags is needed to write the stored
      // value rather than the parcel flags argument.
      dest.writeInt(this.flags);
      dest.writeString(label);
      dest.writeInt(timeoutMs);
      dest.writeInt(maxRetries);
      dest.writeInt(batchSize);
      dest.writeString(tag);
      dest.writeInt(priority);
      dest.writeInt(offset);
      dest.writeInt(limit);
      dest.writeInt(state);
      dest.writeInt(weight);
      dest.writeInt(ceiling);
      dest.writeInt(multiplier);
      dest.writeInt(sampleRate);
      dest.writeInt(windowSize);
      dest.writeInt(intervalMs);
      dest.writeInt(pollSize);
      dest.writeInt(queueDepth);
      dest.writeInt(waitMs);
      dest.writeInt(retryFlag);
      dest.writeInt(score);
      dest.writeInt(unusedField);
   }

   /**
    * Android looks this field up by its exact name when unmarshalling, so it must stay public,
    * static, final and named CREATOR.
    */
   public static final Parcelable.Creator<ConnectionSettings> CREATOR = new Parcelable.Creator<ConnectionSettings>()
   {
      public ConnectionSettings createFromParcel(Parcel source)
      {
         ConnectionSettings item = new ConnectionSettings();
         return item.readFromParcel(source);
      }
      public ConnectionSettings[] newArray(int size)
      {
         return new ConnectionSettings[size];
      }
   };
}
