package com.braledor.stories.slices;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable value holding a duration in seconds and six per-platform int counts. equals and
 * hashCode both cover all seven fields, so instances work as map keys.
 */
public final class Slices implements Parcelable {
   public static final Parcelable.Creator CREATOR = new SlicesCreator();
   private final long durationInSec;
   private final int instagramStory;
   private final int instagramPost;
   private final int whatsAppStory;
   private final int facebookStory;
   private final int facebookMessengerStory;
   private final int snapchatStory;

   public int describeContents() {
      return 0;
   }

   /**
    * Write order must match the read order in SlicesCreator: one long, then six ints in field
    * order. Reordering either side silently swaps the counts.
    */
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeLong(this.durationInSec);
      dest.writeInt(this.instagramStory);
      dest.writeInt(this.instagramPost);
      dest.writeInt(this.whatsAppStory);
      dest.writeInt(this.facebookStory);
      dest.writeInt(this.facebookMessengerStory);
      dest.writeInt(this.snapchatStory);
   }

   public Slices(long durationInSec, int instagramStory, int instagramPost, int whatsAppStory, int facebookStory, int facebookMessengerStory, int snapchatStory) {
      this.durationInSec = durationInSec;
      this.instagramStory = instagramStory;
      this.instagramPost = instagramPost;
      this.whatsAppStory = whatsAppStory;
      this.facebookStory = facebookStory;
      this.facebookMessengerStory = facebookMessengerStory;
      this.snapchatStory = snapchatStory;
   }

   public final int getFacebookStory() {
      return this.facebookStory;
   }

   public final int getInstagramPost() {
      return this.instagramPost;
   }

   public final int getInstagramStory() {
      return this.instagramStory;
   }

   public final int getSnapchatStory() {
      return this.snapchatStory;
   }

   public final int getWhatsAppStory() {
      return this.whatsAppStory;
   }

   public String toString() {
      return "Slices(durationInSec=" + this.durationInSec + ", instagramStory=" + this.instagramStory + ", instagramPost=" + this.instagramPost + ", whatsAppStory=" + this.whatsAppStory + ", facebookStory=" + this.facebookStory + ", facebookMessengerStory=" + this.facebookMessengerStory + ", snapchatStory=" + this.snapchatStory + ")";
   }

   public int hashCode() {
      long duration = this.durationInSec;
      // Folds the 64-bit duration into 32 bits by XORing its high and low halves. For example,
      // 4294967297 (2^32 + 1) gives 1 ^ 1 = 0.
      int durationHash = (int)(duration ^ duration >>> 32);
      int instagramStory = this.instagramStory;
      int instagramPost = this.instagramPost;
      int whatsAppStory = this.whatsAppStory;
      int facebookStory = this.facebookStory;
      int facebookMessengerStory = this.facebookMessengerStory;
      int snapchatStory = this.snapchatStory;
      // Uses the usual 31-multiplier chain over the same fields equals compares. Int overflow
      // wraps and does no harm.
      return (((((durationHash * 31 + instagramStory) * 31 + instagramPost) * 31 + whatsAppStory) * 31 + facebookStory) * 31 + facebookMessengerStory) * 31 + snapchatStory;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Slices) {
            Slices slices = (Slices)other;
            if (this.durationInSec == slices.durationInSec && this.instagramStory == slices.instagramStory && this.instagramPost == slices.instagramPost && this.whatsAppStory == slices.whatsAppStory && this.facebookStory == slices.facebookStory && this.facebookMessengerStory == slices.facebookMessengerStory && this.snapchatStory == slices.snapchatStory) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public static final class SlicesCreator implements Creator {
      public final Object createFromParcel(Parcel in) {
         // Java evaluates arguments left to right, so each read takes the value written for the
         // matching constructor parameter.
         return new Slices(in.readLong(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
      }

      public final Object[] newArray(int size) {
         return new Slices[size];
      }
   }
}
