/*
 * Immutable result of a battery time estimate: the estimated minutes, the battery level and
 * whether the device is charging, plus those minutes split into whole hours and leftover minutes.
 * Instances travel through a Bundle via toBundle and fromBundle; only the first four values are
 * read back, and the constructor recomputes the split.
 */
package com.hm.the.phone.clean.battery.saver.jzz_graph_estimations;

import android.os.Bundle;

public final class EstimationResult {
   public final int minutes;

   public final int level;

   public final boolean charging;

   public final boolean isValid;

   public final int remainingHours;

   public final int remainingMinutes;

   /**
    * Marks an unavailable estimate: isValid is false and every number is -1.
    */
   public EstimationResult() {
      this.minutes = -1;
      this.level = -1;
      this.charging = false;
      this.isValid = false;
      this.remainingHours = -1;
      this.remainingMinutes = -1;
   }

   public EstimationResult(int minutes, int level, boolean charging) {
      this.minutes = minutes;
      this.level = level;
      this.charging = charging;
      this.isValid = true;
      // Non-positive minutes give 0 hours, so -1 yields 0 hours and -1 leftover minutes; 135
      // minutes gives floor(2.25) = 2 hours and 135 - 120 = 15 minutes.
      this.remainingHours = this.minutes > 0 ? (int) Math.floor((double) this.minutes / 60D) : 0;
      this.remainingMinutes = this.minutes - this.remainingHours * 60;
   }

   public static EstimationResult fromBundle(Bundle from) {
      //get state data... if it exists
      boolean charging = from.getBoolean("charging");
      // A Bundle without this key reads false, so it restores as the invalid default.
      boolean valid = from.getBoolean("isValid");
      int lvl = from.getInt("level", 0);
      int min = from.getInt("minutes", 0);

      //create new instance and return it. 
      return (valid) ? new EstimationResult(min, lvl, charging) : new EstimationResult();
   }

   /**
    * Writes all six values, but fromBundle ignores remainingHours and remainingMinutes.
    */
   public Bundle toBundle() {
      Bundle returnBundle = new Bundle();
      returnBundle.putBoolean("charging", this.charging);
      returnBundle.putBoolean("isValid", this.isValid);
      returnBundle.putInt("level", this.level);
      returnBundle.putInt("minutes", this.minutes);
      returnBundle.putInt("remainingHours", this.remainingHours);
      returnBundle.putInt("remainingMinutes", this.remainingMinutes);
      return returnBundle;
   }
}
