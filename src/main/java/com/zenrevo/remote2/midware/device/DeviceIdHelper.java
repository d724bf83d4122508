package com.zenrevo.remote2.midware.device;

import android.os.Build;
import android.util.Log;

/**
 * Getters remove spaces, except getSerial, and map the literal "<NULL>", in any case, to "".
 */
public final class DeviceIdHelper {
  private static final String TAG = DeviceIdHelper.class.getSimpleName();


  /**
   * Return current device model.
   *
   * @return model
   */
  public static String getModel() {
    // For example, "Model X" becomes "ModelX".
    String model = android.os.Build.MODEL.replace(" ", "");
    if (model == null || model.equalsIgnoreCase("<NULL>")) {
      model = "";
    }
    Log.d(TAG, "product model:" + model);
    return model;
  }

  /**
   * Return Serial of current device.
   *
   * @return serial
   */
  public static String getSerial() {
    // Below API 9 this returns "unknow" unchanged. From API 9 on it returns Build.SERIAL with
    // spaces kept, and null or "<NULL>" becomes "".
    String serial = "unknow";
    if (Build.VERSION.SDK_INT >= 9) {
      serial = android.os.Build.SERIAL;
      if (serial == null || serial.equalsIgnoreCase("<NULL>")) {
        serial = "";
      }
      Log.d(TAG, "product serial:" + serial);
    }
    return serial;

  }

  /**
   * Return the current Display.
   *
   * @return display
   */
  public static String getDisplayVersion() {
    String dv = android.os.Build.DISPLAY.replace(" ", "");
    if (dv == null || dv.equalsIgnoreCase("<NULL>")) {
      dv = "";
    }
    Log.d(TAG, "product version:" + dv);
    return dv;

  }

  /**
   * Return the current Manufacturer.
   *
   * @return Manufacturer
   */
  public static String getManufacturer() {
    String manu = android.os.Build.MANUFACTURER.replace(" ", "");
    if (manu == null || manu.equalsIgnoreCase("<NULL>")) {
      return "";
    } else {
      return manu;
    }
  }

  /**
   * Return the current product brand.
   *
   * @return brand
   */
  public static String getBrand() {
    String brand = Build.BRAND.replace(" ", "");
    if (brand == null || brand.equalsIgnoreCase("<NULL>")) {
      brand = "";
    }
    return brand;
  }

  /**
   * Return the current product device.
   *
   * @return device
   */
  public static String getDevice() {
    String dv = Build.DEVICE.replace(" ", "");
    if (dv == null || dv.equalsIgnoreCase("<NULL>")) {
      return "";
    } else {
      return dv;
    }
  }
}
