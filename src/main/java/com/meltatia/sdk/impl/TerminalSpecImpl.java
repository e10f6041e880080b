/*
 * Reports terminal identity and version information, mostly read from system properties, Build
 * fields and SDK constants. The flash ID and the unique code also use the native HSMInterface;
 * they open the module only when it is not already open and close it afterwards, so a caller's
 * open session is left as found. The unique code may also query a content provider through the
 * context given at construction, with Build.SERIAL as the fallback.
 */
package com.meltatia.sdk.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.meltatia.TerminalSpec;
import com.meltatia.jniinterface.HSMInterface;
import com.meltatia.jniinterface.SDKConstant;
import com.meltatia.sdk.common.SystemProperties;
import com.meltatia.sdk.util.ByteConvertStringUtil;
import com.meltatia.sdk.util.Debug;
import com.meltatia.sdk.util.SystemUtil;

public class TerminalSpecImpl
  implements TerminalSpec
{
  private static final String TAG = TerminalSpec.class.getSimpleName();

  /**
   * May be null; getUniqueCode then skips the content-provider lookup and returns null unless the
   * logo check holds.
   */
  private Context mContext = null;

  public TerminalSpecImpl(Context context)
  {
    this.mContext = context;
  }

  /**
   * Reads up to 32 bytes of flash ID from the HSM and returns them as a hex string. The result is
   * null when open fails, when the reported length is zero or negative, or when the native method
   * is absent. For example, a reported length of 4 copies buffer[0..3] and converts only those
   * four bytes; a length above 32 makes arraycopy throw IndexOutOfBoundsException, which is not
   * caught here.
   */
  public String getFLashID()
  {

    Debug.debug("<<<<<TerminalSpecImpl getFLashID");

    String flashId = null;
    byte[] buffer = new byte[32];
    // the HSM is closed again only if this method opened it
    boolean closeAfter = false;
    try
    {
      int open;
      if (!HSMInterface.isOpened())
      {
        open = HSMInterface.open();
        closeAfter = true;
      }
      else
      {
        // An already-open module counts as a successful open, so the read goes ahead.
        open = 0;
      }
      if (open >= 0)
      {
        int length = HSMInterface.getFlashID(buffer);
        if (length > 0)
        {
          byte[] flashIdBytes = new byte[length];
          System.arraycopy(buffer, 0, flashIdBytes, 0, length);
          flashId = ByteConvertStringUtil.bytesToHexString(flashIdBytes, true);
          Log.d(TAG, "flashID = " + flashId);
        }
      }
      else {
            Log.e(TAG, "Open Hardware Security Moudle failed!");
      }
    }
    catch (NoSuchMethodException ex)
    {
      Debug.debug(ex.getMessage());
      Log.e(TAG, "getFlashID method that does not exist in system!");
    }
    finally
    {
      // Runs on every exit path, including the NoSuchMethodException branch.
      if (closeAfter)
        HSMInterface.close();
    }
    Debug.debug(" TerminalSpecImpl getFLashID>>>>>");
    return flashId;

  }

  public String getManufacturer()
  {
    Debug.debug("<<<<< TerminalSpecImpl manufacturer");
    String manufacturer = SDKConstant.getManufacturer();
    Debug.debug(" TerminalSpecImpl getManufacturer=" + manufacturer + " >>>>>");
    return manufacturer;
  }

  public String getModel()
  {
    Debug.debug("<<<<< TerminalSpecImpl getModel");
    String model = new String();
    // For example, a property of " abc 12 " becomes "ABC_12": it is trimmed, inner spaces become
    // underscores, and the result is upper-cased.
    model = SystemProperties.getSystemPropertie("ro.product.model").trim().replace(" ", "_").toUpperCase();
    Debug.debug(" TerminalSpecImpl getModel=" + model + ">>>>>");
    return model;
  }

  public String getSerialNumber()
  {
    Debug.debug("<<<<< TerminalSpecImpl getSerialNumber");
    // When the logo check holds, the custom SN is returned directly and the closing debug line is
    // skipped.
    if (SystemUtil.isLogoAisino()) {
        return SystemUtil.getCustomSN();
    }

    Debug.debug("TerminalSpecImpl getSerialNumber >>>>>");
    return Build.SERIAL;
  }

  /**
   * Returns null unless the HSM reports a key at (0, 0), and closes the module again if this
   * method opened it. It then joins one of two fixed prefixes to either the custom SN (when the
   * logo check holds) or the provider's serial, falling back to Build.SERIAL; with no context and
   * no logo match the result stays null.
   */
  public String getUniqueCode()
  {
    Debug.debug("<<<<<TerminalSpecImpl getUniqueCode");
    String code = null;
    boolean wasOpen = HSMInterface.isOpened();
    try
    {
      if (!wasOpen)
        HSMInterface.open();
      // Returning from inside try still runs the finally block, so a module opened here is closed.
      if (!HSMInterface.isKeyExist(0, 0))
        return code;
    }
    catch (NoSuchMethodException ex)
    {
      Debug.debug(ex.getMessage());
      return null;
    }
    finally
    {
      if (!wasOpen)
        HSMInterface.close();
    }
      if (SystemUtil.isLogoAisino()) {

          code = "00001404" + SystemUtil.getCustomSN();
      } else if (mContext != null) {
          String name = null;
          Cursor cursor = null;
          try {
              Uri uri = Uri.parse("content://com.com.meltatia.terminal.provider/query");
              // Asks for the sn column of the row whose packageName equals this app's package;
              // only the first row is read.
              cursor = this.mContext.getContentResolver().query(uri, new String[]{"sn"}, "packageName=?", new String[]{this.mContext.getPackageName()}, null);
              if (cursor != null && cursor.moveToNext()) {
                  name = cursor.getString(0);
                  Log.d(TAG, String.format("find SN : %s", name));
              }
          } catch (Exception e) {
              Log.e(TAG, "find sn failed:" + e.getMessage());
          } finally {
              if (cursor != null) {
                  cursor.close();
              }
          }
          if (name == null) {
              name = Build.SERIAL;
          }
          code = "00001604" + name;
      }
    Debug.debug(" TerminalSpecImpl getUniqueCode>>>>>");
    return code;
      
  }

  public String getAPILevel()
  {
    return "1.0";
  }

  /**
   * Each of these getters returns the raw value of one read-only system property through
   * SystemUtil.getProperty; what an unset property yields depends on that helper.
   */
  public String getEMVLevel1ContactID()
  {
    return SystemUtil.getProperty("ro.wp.emvlevel1.contact.id");
  }

  public String getEMVLevel1ContactlessID()
  {
    return SystemUtil.getProperty("ro.wp.emvlevel1.contactless.id");
  }

  public String getEMVLevel2()
  {
    return SystemUtil.getProperty("ro.wp.emvkernel.ver");
  }

  public String getEMVLevel2CheckSum()
  {
    return SystemUtil.getProperty("ro.wp.emvkernel.checksum");
  }

  public String getHardwareVersion()
  {
    return "1.0";
  }

  public String getIFMVersion()
  {
    return SystemUtil.getProperty("ro.wp.ifm.id");
  }

  public String getModuleVersion()
  {
    return null;
  }

  public String getOSVersion() {
    return Build.VERSION.RELEASE;
  }

  public String getPCDVersion() {
    return SystemUtil.getProperty("ro.wp.pcd.id");
  }

  public String getPCIID()
  {
    return SystemUtil.getProperty("ro.wp.pci.id");
  }

  public String getPCIVersion()
  {
    return SystemUtil.getProperty("ro.wp.pci.ver");
  }
}
