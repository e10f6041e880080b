/*
 * Resolves device names to hardware driver objects and their specification objects by reflection,
 * and reports which device names the terminal accepts. Two static tables, built once at class
 * load, map each name to a fully qualified class name, under both a short form and a com.-prefixed
 * form. getDevice loads the mapped class and calls its static getInstance, either with no argument
 * or with a logical id, while getDeviceSpec instantiates the spec class through its no-argument
 * constructor. A lookup that fails at any step is logged and yields null rather than an exception.
 * getTerminalSpec and getAndoridContext both read the static androidContext from POSTerminal, so
 * their results depend on what that field holds.
 */
package com.meltatia.sdk.impl;

import android.content.Context;

import com.meltatia.Device;
import com.meltatia.DeviceSpec;
import com.meltatia.POSTerminal;
import com.meltatia.TerminalSpec;
import com.meltatia.sdk.util.Debug;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class POSTerminalImpl extends POSTerminal
{
  /**
   * Public constant of 0 for logical ids; the two-argument getDevice passes whatever id it
   * receives straight to getInstance without checking its range.
   */
  public static final int DEFAULT_LOGICAL_ID = 0;
  /**
   * Initial capacity for both maps, although they end up holding 24 and 22 entries, so each
   * HashMap resizes while the static block runs; this affects only speed, not lookups.
   */
  private static final int DEVICES_MAP_DEFALUT_SIZE = 12;
  /**
   * Built from the superclass, so the tag reads "POSTerminal" rather than this class's name.
   */
  private static final String TAG = POSTerminal.class.getSimpleName();
  /**
   * Each device appears under both the "meltatia.device.*" and "com.meltatia.device.*" names.
   * Values are fully qualified names passed to Class.forName, so renaming an implementation class
   * means editing the string here too.
   */
  private static final Map<String, String> devicesMap = new HashMap(DEVICES_MAP_DEFALUT_SIZE);
  /**
   * Spec classes keyed the same way as devicesMap; a name absent here, such as either signature
   * name, makes getDeviceSpec return null.
   */
  private static final Map<String, String> deviceSpecsMap = new HashMap(DEVICES_MAP_DEFALUT_SIZE);

  /**
   * Runs once when the class is loaded, before any lookup; only class names are stored, so no
   * device class is loaded until a caller asks for it.
   */
  static
  {
    devicesMap.put("meltatia.device.cashdrawer", "com.meltatia.sdk.cashdrawer.impl.CashDrawerDeviceImpl");
    devicesMap.put("meltatia.device.hsm", "com.meltatia.sdk.hsm.impl.HSMDeviceImpl");
    devicesMap.put("meltatia.device.led", "com.meltatia.sdk.led.impl.LEDDeviceImpl");
    devicesMap.put("meltatia.device.msr", "com.meltatia.sdk.msr.impl.MSRDeviceImpl");
    devicesMap.put("meltatia.device.pinpad", "com.meltatia.sdk.pinpad.impl.PINPadDeviceImpl");
    devicesMap.put("meltatia.device.printer", "com.meltatia.sdk.printer.impl.PrinterDeviceImpl");
    devicesMap.put("meltatia.device.rfcardreader", "com.meltatia.sdk.rfcardreader.impl.RFCardReaderDeviceImpl");
    devicesMap.put("meltatia.device.secondarydisplay", "com.meltatia.sdk.secondarydisplay.impl.SecondaryDisplayDeviceImpl");
    devicesMap.put("meltatia.device.serialport", "com.meltatia.sdk.serialport.impl.SerialPortDeviceImpl");
    devicesMap.put("meltatia.device.smartcardreader", "com.meltatia.sdk.smartcardreader.impl.SmartCardReaderDeviceImpl");
    devicesMap.put("meltatia.device.fingerprint", "com.meltatia.sdk.fingerprint.impl.FingerprintDeviceImpl");
    devicesMap.put("meltatia.device.signature", "com.meltatia.sdk.signature.impl.SignatureDeviceImpl");

    // The same twelve devices under the com.-prefixed names, so either naming style resolves to
    // the same implementation class.
    devicesMap.put("com.meltatia.device.cashdrawer", "com.meltatia.sdk.cashdrawer.impl.CashDrawerDeviceImpl");
    devicesMap.put("com.meltatia.device.hsm", "com.meltatia.sdk.hsm.impl.HSMDeviceImpl");
    devicesMap.put("com.meltatia.device.led", "com.meltatia.sdk.led.impl.LEDDeviceImpl");
    devicesMap.put("com.meltatia.device.msr", "com.meltatia.sdk.msr.impl.MSRDeviceImpl");
    devicesMap.put("com.meltatia.device.pinpad", "com.meltatia.sdk.pinpad.impl.PINPadDeviceImpl");
    devicesMap.put("com.meltatia.device.printer", "com.meltatia.sdk.printer.impl.PrinterDeviceImpl");
    devicesMap.put("com.meltatia.device.rfcardreader", "com.meltatia.sdk.rfcardreader.impl.RFCardReaderDeviceImpl");
    devicesMap.put("com.meltatia.device.secondarydisplay", "com.meltatia.sdk.secondarydisplay.impl.SecondaryDisplayDeviceImpl");
    devicesMap.put("com.meltatia.device.serialport", "com.meltatia.sdk.serialport.impl.SerialPortDeviceImpl");
    devicesMap.put("com.meltatia.device.smartcardreader", "com.meltatia.sdk.smartcardreader.impl.SmartCardReaderDeviceImpl");
    devicesMap.put("com.meltatia.device.fingerprint", "com.meltatia.sdk.fingerprint.impl.FingerprintDeviceImpl");
    devicesMap.put("com.meltatia.device.signature", "com.meltatia.sdk.signature.impl.SignatureDeviceImpl");

    deviceSpecsMap.put("meltatia.device.cashdrawer", "com.meltatia.sdk.cashdrawer.impl.CashDrawerDeviceSpecImpl");
    deviceSpecsMap.put("meltatia.device.hsm", "com.meltatia.sdk.hsm.impl.HSMDeviceSpecImpl");
    deviceSpecsMap.put("meltatia.device.led", "com.meltatia.sdk.led.impl.LEDDeviceSpecImpl");
    deviceSpecsMap.put("meltatia.device.msr", "com.meltatia.sdk.msr.impl.MSRDeviceSpecImpl");
    deviceSpecsMap.put("meltatia.device.pinpad", "com.meltatia.sdk.pinpad.impl.PINPadDeviceSpecImpl");
    deviceSpecsMap.put("meltatia.device.printer", "com.meltatia.sdk.printer.impl.PrinterDeviceSpecImpl");
    deviceSpecsMap.put("meltatia.device.rfcardreader", "com.meltatia.sdk.rfcardreader.impl.RFCardReaderDeviceSpecImpl");
    deviceSpecsMap.put("meltatia.device.secondarydisplay", "com.meltatia.sdk.secondarydisplay.impl.SecondaryDisplayDeviceSpecImpl");
    deviceSpecsMap.put("meltatia.device.serialport", "com.meltatia.sdk.serialport.impl.SerialPortDeviceSpecImpl");
    deviceSpecsMap.put("meltatia.device.smartcardreader", "com.meltatia.sdk.smartcardreader.impl.SmartCardReaderDeviceSpecImpl");
    deviceSpecsMap.put("meltatia.device.fingerprint", "com.meltatia.sdk.fingerprint.impl.SmartCardReaderDeviceSpecImpl");

    deviceSpecsMap.put("com.meltatia.device.cashdrawer", "com.meltatia.sdk.cashdrawer.impl.CashDrawerDeviceSpecImpl");
    deviceSpecsMap.put("com.meltatia.device.hsm", "com.meltatia.sdk.hsm.impl.HSMDeviceSpecImpl");
    deviceSpecsMap.put("com.meltatia.device.led", "com.meltatia.sdk.led.impl.LEDDeviceSpecImpl");
    deviceSpecsMap.put("com.meltatia.device.msr", "com.meltatia.sdk.msr.impl.MSRDeviceSpecImpl");
    deviceSpecsMap.put("com.meltatia.device.pinpad", "com.meltatia.sdk.pinpad.impl.PINPadDeviceSpecImpl");
    deviceSpecsMap.put("com.meltatia.device.printer", "com.meltatia.sdk.printer.impl.PrinterDeviceSpecImpl");
    deviceSpecsMap.put("com.meltatia.device.rfcardreader", "com.meltatia.sdk.rfcardreader.impl.RFCardReaderDeviceSpecImpl");
    deviceSpecsMap.put("com.meltatia.device.secondarydisplay", "com.meltatia.sdk.secondarydisplay.impl.SecondaryDisplayDeviceSpecImpl");
    deviceSpecsMap.put("com.meltatia.device.serialport", "com.meltatia.sdk.serialport.impl.SerialPortDeviceSpecImpl");
    deviceSpecsMap.put("com.meltatia.device.smartcardreader", "com.meltatia.sdk.smartcardreader.impl.SmartCardReaderDeviceSpecImpl");
    deviceSpecsMap.put("com.meltatia.device.fingerprint", "com.meltatia.sdk.fingerprint.impl.SmartCardReaderDeviceSpecImpl");
  }

  /**
   * Returns the device from the mapped class's public static no-argument getInstance; whether
   * repeated calls share one object depends on that method. An unknown name, a missing class or
   * method, an exception thrown inside getInstance, or a result that is not a Device is logged
   * through Debug and yields null.
   */
  public Device getDevice(String name)
  {
    Debug.debug("MeltaTia SDK release version is cloudpossdkV1.5.4.33");

    Debug.debug("<<<<< POSTerminalImpl getDevice" + name);
    Device device = null;
    // A null or unknown name makes HashMap.get return null, so the reflective block is skipped and
    // null is returned.
    String className = devicesMap.get(name);
    if (className != null)
      try
      {
        Class deviceClass = Class.forName(className);
        Method getInstance = deviceClass.getMethod("getInstance", new Class[0]);
        // The target is null because getInstance must be static; a non-static method throws here
        // and ends in the catch.
        device = (Device)getInstance.invoke(null, new Object[0]);
      }
      catch (Exception ex)
      {
        Debug.debug(ex.getMessage());
      }
    Debug.debug(" POSTerminalImpl getDevice>>>>>");
    return device;
  }

  /**
   * Creates a fresh spec object on every call through the class's public no-argument constructor;
   * a missing class, an inaccessible constructor or a class that is not a DeviceSpec is logged and
   * gives null.
   */
  public DeviceSpec getDeviceSpec(String name)
  {
    Debug.debug("<<<<<POSTerminalImpl getDeviceSpec");
    DeviceSpec deviceSpec = null;
    String className = deviceSpecsMap.get(name);
    if (className != null)
      try
      {
        Class specClass = Class.forName(className);
        deviceSpec = (DeviceSpec)specClass.newInstance();
      }
      catch (Exception ex)
      {
        Debug.debug(ex.getMessage());
      }
    Debug.debug(" POSTerminalImpl getDeviceSpec>>>>>");
    return deviceSpec;
  }

  public TerminalSpec getTerminalSpec()
  {
    Debug.debug("<<<<< POSTerminalImpl getTerminalSpec");
    // A new TerminalSpecImpl on each call wraps the shared static context; if that context is
    // null, the spec's getUniqueCode skips its provider lookup.
    TerminalSpec terminalSpec = new TerminalSpecImpl(androidContext);
    Debug.debug(" POSTerminalImpl getTerminalSpec>>>>>");
    return terminalSpec;
  }

  /**
   * Checks the name first against listDevices and then against a com.-prefixed list; a null name
   * throws NullPointerException at the first equals. The answer comes from these fixed lists, not
   * from devicesMap, so a true result does not ensure that getDevice returns an object:
   * idcardreader appears only in the lists and signature only in the map.
   */
  public boolean isDeviceExist(String name)
  {
    Debug.debug("<<<<< POSTerminalImpl isDeviceExist");
    String[] devices = listDevices();
    boolean exists = false;
    int length = devices.length;
    for (int i = 0; i < length; i++)
    {
      if (!name.equals(devices[i]))
        continue;
      exists = true;
      break;
    }
    if (!exists)
    {
      String[] comDevices = { "com.meltatia.device.cashdrawer", "com.meltatia.device.hsm", "com.meltatia.device.idcardreader", "com.meltatia.device.led", "com.meltatia.device.msr", "com.meltatia.device.pinpad", "com.meltatia.device.printer", "com.meltatia.device.rfcardreader", "com.meltatia.device.secondarydisplay", "com.meltatia.device.serialport", "com.meltatia.device.smartcardreader", "com.meltatia.device.fingerprint" };
      // The bound 12 is hard-coded to the length of comDevices; a name added to the array without
      // raising it would never be checked.
      for (int i = 0; i < 12; i++)
        if (name.equals(comDevices[i]))
        {
          exists = true;
          break;
        }
    }
    Debug.debug(" POSTerminalImpl isDeviceExist>>>>>");
    return exists;
  }

  /**
   * Builds a new array on each call, so a caller may modify it freely; only the short
   * meltatia.device.* names are listed.
   */
  public String[] listDevices()
  {
    Debug.debug("<<<<< POSTerminalImpl listDevices");
    String[] devices = { "meltatia.device.cashdrawer", "meltatia.device.hsm", "meltatia.device.idcardreader", "meltatia.device.led", "meltatia.device.msr", "meltatia.device.pinpad", "meltatia.device.printer", "meltatia.device.rfcardreader", "meltatia.device.secondarydisplay", "meltatia.device.serialport", "meltatia.device.smartcardreader", "meltatia.device.fingerprint" };
    Debug.debug(" POSTerminalImpl listDevices>>>>>");
    return devices;
  }

  /**
   * Static accessor for the context field from POSTerminal; it returns whatever that shared field
   * holds at call time.
   */
  public static Context getAndoridContext()
  {
    return androidContext;
  }

  /**
   * Same flow as getDevice(String), but looks up a static getInstance(int) and passes logicalId
   * boxed, which invoke unboxes. Integer.TYPE is primitive int, so a getInstance(Integer) would
   * not match, and a class without the int overload yields null through the catch.
   */
  public Device getDevice(String name, int logicalId)
  {
    Debug.debug("MeltaTia SDK release version is cloudpossdkV1.5.4.33");

    Debug.debug("<<<<< POSTerminalImpl getDevice = " + name + ",  logicalID = " + logicalId);
    Device device = null;
    String className = devicesMap.get(name);
    if (className != null)
      try
      {
        Class deviceClass = Class.forName(className);
        Method getInstance = deviceClass.getMethod("getInstance", new Class[] { Integer.TYPE });
        device = (Device)getInstance.invoke(null, new Object[] { Integer.valueOf(logicalId) });
      }
      catch (Exception ex)
      {
        Debug.debug(ex.getMessage());
      }
    Debug.debug("POSTerminalImpl getDevice >>>>>");
    return device;
  }
}
