/*
 * Drives a receipt printer along one of four routes that open picks from the device model: native
 * calls through PrinterInterface (route 0), a bound AIDL adapter service (route 1), or one of two
 * USB printer objects (routes 2 and 3). The route is kept in currentID, and most public methods
 * branch on it. Routes 0 and 1 send raw command bytes through printData, while routes 2 and 3 call
 * their printer objects directly. On route 0, work is wrapped in native begin and end calls. Text
 * styling, barcodes, bitmaps, HTML and PDF pages all end up on these paths. The synchronous HTML
 * methods block the caller on a lock until a main-thread callback releases it.
 */
package com.meltatia.sdk.printer.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.usb.UsbDevice;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.meltatia.DeviceException;
import com.meltatia.apiadapter.aidl.IApiAdapterService;
import com.meltatia.jniinterface.PrinterFloydDitherInterface;
import com.meltatia.jniinterface.PrinterInterface;
import com.meltatia.jniinterface.SDKConstant;
import com.meltatia.pdfbox.android.PDFBoxResourceLoader;
import com.meltatia.pdfbox.pdmodel.PDDocument;
import com.meltatia.pdfbox.rendering.PDFRenderer;
import com.meltatia.printer.Format;
import com.meltatia.printer.PrinterDevice;
import com.meltatia.printer.PrinterHtmlListener;
import com.meltatia.sdk.common.Common;
import com.meltatia.sdk.impl.AbstractDevice;
import com.meltatia.sdk.impl.POSTerminalImpl;
import com.meltatia.sdk.printer.html.PrinterBitmapUtil;
import com.meltatia.sdk.printer.html.PrinterHtmlUtil;
import com.meltatia.sdk.util.ByteConvert2;
import com.meltatia.sdk.util.ByteUtil;
import com.meltatia.sdk.util.Debug;
import com.meltatia.sdk.util.Logger;
import com.meltatia.sdk.util.StringUtility;

import msprinter.BitmapConverter;
import msprinter.RasterPacker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;
import msprinter.MsUsbPrinter;
import usbprinter.UsbPrinter;

/**
 * currentID and isOpened are not declared here, so they are inherited state. currentID selects the
 * route in almost every method, so it must be set by open before anything else runs.
 */
public class PrinterDeviceImpl extends AbstractDevice implements PrinterDevice {
	private static final String TAG = "PrinterDeviceImpl";
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static PrinterDevice instance;
	private AdapterConnection apiAdapterConn;
	private IApiAdapterService apiAdapterService;
	/**
	 * Read once, when the instance is created. open tests it with substring matches to choose a
	 * route, and checkNotOpened compares it exactly.
	 */
	private static String wpModel = "";
	private final String PACKAGE_NAME = SDKConstant.getApiAdapterPackageName();
	private final String SERVICE_NAME = SDKConstant
			.getApiAdapterPackageService();
	/**
	 * Largest chunk that partPrint hands to printData in one call.
	 */
	private static final int PART_LENGTH = 5400;
	private UsbPrinter mPrinter;
	private MsUsbPrinter msUsbPrinter;
	/**
	 * Paper width in dots. It starts at 384 and becomes 576 when the adapter service connects.
	 * Bitmap margins on route 0 and the column limit in getBytesByBitmap both read it.
	 */
	private static int INTERNAL_PRINTEER_WIDTH = 384;
	/**
	 * Starts with no permits, so the tryAcquire in bindAdapterAidl blocks until onServiceConnected
	 * releases one or three seconds pass.
	 */
	final Semaphore semaphore = new Semaphore(0);

	protected PrinterDeviceImpl() {

	}

	/**
	 * Lazily builds the single instance and records the model string at the same moment, so
	 * wpModel is filled before any open call.
	 */
	public static PrinterDevice getInstance() {
		if (instance == null) {
			instance = new PrinterDeviceImpl();
			wpModel = Common.getWPModel();

		}
		return instance;
	}

	/**
	 * Opens a native print session on route 0 only and is a no-op on every other route. Callers
	 * pair it with end in a finally block, so the session is closed even when a write throws.
	 */
	protected void begin() {
		if (currentID == 0) {
			int result = PrinterInterface.begin();
			if (result < 0) {
				throwsExceptionByErrorResult(result);
			}
		}
	}

	/**
	 * Closes the native session on route 0. A negative native result becomes an exception through
	 * throwsExceptionByErrorResult.
	 */
	protected void end() {
		if (currentID == 0) {
			int result = PrinterInterface.end();
			if (result < 0) {
				throwsExceptionByErrorResult(result);
			}
		}
	}

	/**
	 * Splits a buffer into PART_LENGTH pieces and sends each through printData in order. For 12000
	 * bytes, the remainder is 12000 % 5400 = 1200 and partCount is 2 + 1 = 3, so pieces of 5400,
	 * 5400 and 1200 bytes go out. A buffer of 5400 bytes or less is sent in one call.
	 */
	private void partPrint(byte[] arryData) {
		int len = arryData.length % PART_LENGTH;
		Debug.debug("<<<<<printer yushu : " + len);
		int partCount;
		if (len == 0) {
			partCount = arryData.length / PART_LENGTH;
		} else {
			partCount = arryData.length / PART_LENGTH + 1;
		}
		if (arryData.length > PART_LENGTH) {
			for (int i = 0; i < partCount; i++) {
				byte[] partData = new byte[PART_LENGTH];
				// Only the final piece is sized to the remainder. Every earlier piece is a full
				// PART_LENGTH.
				if (i + 1 == partCount) {
					partData = new byte[len];
				}
				System.arraycopy(arryData, PART_LENGTH * i, partData, 0,
						partData.length);

				printData(partData);
			}
		} else {
			printData(arryData);
		}
	}

	/**
	 * Writes raw bytes on routes 0 and 1 only and writes nothing for routes 2 and 3, so those
	 * routes call their printer objects directly. On route 0, null or empty data is skipped. On
	 * route 1, a RemoteException is logged and raised as a DeviceException.
	 */
	@SneakyThrows
	private void printData(byte[] arryData) {
		Debug.debug("<<<<<printer printData");
        if (currentID == 0) {
            if (arryData != null && arryData.length != 0) {
                Debug.debug("printer printData  arryData.length=" + arryData.length + ">>>>>");
                int retVal = PrinterInterface.write(arryData,arryData.length);
                if(retVal < 0){
                    throwsExceptionByErrorResult(retVal);
                }
            } else {
                Debug.debug("printer printData  arryData == null || arryData.length == 0>>>>>");
            }
        } else if (currentID == 1) {
            try {
                apiAdapterService.write(arryData,arryData.length);
            } catch (RemoteException e) {
                Debug.debug(e.getMessage());
                throw new DeviceException(e.getMessage());
            }
        }
        Debug.debug("printer printData>>>>>");
    }


	/**
	 * Callback half of bindAdapterAidl. On connection it wraps the binder as the adapter
	 * interface, opens the adapter with a fresh Binder token, marks the device opened and widens
	 * the paper to 576 dots.
	 */
	private class AdapterConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				Debug.debug("<<<<<printer PrinterConnection onServiceConnected + service="
						+ service.getInterfaceDescriptor());
				apiAdapterService = IApiAdapterService.Stub
						.asInterface(service);
				apiAdapterService.open(new Binder());
				// This flag, not the semaphore, is what bindAdapterAidl checks afterwards. If open
				// throws a RemoteException, the flag stays false and binding fails with -6.
				isOpened = true;
				INTERNAL_PRINTEER_WIDTH = 576;
				Debug.debug("printer onServiceConnected IPrintApi = "
						+ apiAdapterService + ">>>>>");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Released whether or not the adapter opened, so the waiting thread wakes at once
			// instead of running out its three-second timeout.
			semaphore.release();
		}

		/**
		 * Nothing is cleared on disconnect, so apiAdapterService keeps its last value.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	}

	/**
	 * startService keeps the adapter running independently of this binding. bindService returns
	 * before onServiceConnected runs, so it waits up to 3 seconds for that callback; if it has not
	 * opened the adapter by then, open fails with -6.
	 */
	private void bindAdapterAidl() throws DeviceException {
		Debug.debug("<<<<<printer bindPrinterAidl");
		Context context = POSTerminalImpl.getAndoridContext();
		Intent intent = new Intent();
		intent.setClassName(PACKAGE_NAME, SERVICE_NAME);
		context.startService(intent);
		// One connection object is reused across binds, and close passes the same object to
		// unbindService.
		if(apiAdapterConn == null){
			apiAdapterConn = new AdapterConnection();
		}
		context.bindService(intent, apiAdapterConn, Context.BIND_AUTO_CREATE);
		try {
			// The boolean returned by tryAcquire is ignored. Success is judged only by isOpened
			// just below, so a callback that ran but failed also ends in -6.
			semaphore.tryAcquire(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Debug.debug(e.getMessage());
		}
		if(!isOpened){
			throw new DeviceException(-6,
					"bind PrintApiService failed" + ",PrintApiService ="
							+ apiAdapterService);
		}
		Debug.debug("printer bindPrinterAidl>>>>>");
	}

	/**
	 * Same as open(0).
	 */
	@Override
	public synchronized void open() {
		open(0);
	}

    /**
     * Only logical ID 0 opens anything. Any other ID only logs and leaves the state unchanged. For
     * ID 0, the model string picks the route: the first model group binds the adapter (route 1),
     * the second uses a USB printer (route 2 or 3), and all others use the native interface (route
     * 0).
     */
    @SneakyThrows
    @Override
    public synchronized void open(int logicalID) {
        Debug.debug("<<<<<printer open:" + logicalID);
        checkOpened();
        if (logicalID == 0) {
            if (wpModel.contains("D3") || wpModel.contains("W22")) {
                // currentID is set to 1 before binding. If the bind fails, the exception leaves it
                // at 1 while isOpened stays false.
                currentID = 1;
                bindAdapterAidl();
            } else if (wpModel.contains("rk3288") || wpModel.contains("D22")) {
                Context context = POSTerminalImpl.getAndoridContext();
                // Devices at API level N_MR1 or lower use mPrinter (route 2). Newer ones use
                // msUsbPrinter (route 3).
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    mPrinter = new UsbPrinter(context);
                    UsbDevice usb = mPrinter.findDevice();
                    // A missing device and a failed connect both raise -2.
                    if (usb != null && mPrinter.connect(usb)) {
                        mPrinter.initialize();
                        isOpened = true;
                        currentID = 2;
                    } else {
                        throw new DeviceException(-2, "UsbPrinter open failed.");
                    }
                } else {
                    msUsbPrinter = new MsUsbPrinter(context).open();
                    if (msUsbPrinter == null) {
                        throw new DeviceException(-2, "UsbPrinter open failed.");
                    }
                    // status: -1 not connected, 1 unauthorized, 0 ready
                    if (msUsbPrinter.status == -1) {
                        throw new DeviceException(-1, "Printer not connected!");
                    } else if (msUsbPrinter.status == 1) {
                        throw new DeviceException(-1, "Printer unauthorized! Retry Open!");
                    } else if (msUsbPrinter.status == 0) {
                        isOpened = true;
                        currentID = 3;
                        // A reset goes to the printer right after a successful open.
                        msUsbPrinter.write(RasterPacker.reset());
                    }
                }
            } else {
                int retVal = PrinterInterface.open();
                if (retVal < 0) {
                    throwsExceptionByErrorResult(retVal);
                } else {
                    isOpened = true;
                    // logicalID is 0 here, so this selects route 0. resetFormat runs after the
                    // route is set so it takes the native branch.
                    currentID = logicalID;
                    resetFormat();
                }
            }
        } else {
            Debug.debug("printer open,logicalID not support =" + logicalID + ">>>>>");
        }
        Debug.debug("printer open,model=" + wpModel + ",logicalID=" + logicalID + ",currentID ="
                + currentID + " >>>>>");
    }

	/**
	 * Route 2 sets a printer parameter, route 3 writes a raster cut, and routes 0 and 1 send the
	 * cut command bytes. begin and end act only on route 0.
	 */
	@SneakyThrows
	@Override
	public synchronized void cutPaper() {
		Debug.debug("<<<<<printer cutPaper");
		checkNotOpened();
		if (currentID == 2) {
			mPrinter.setParameter(12, 1);
		} else if (currentID == 3) {
			byte[] part1 = RasterPacker.cut(1);
			msUsbPrinter.write(part1);
		} else {
			try {
				begin();
				printData(PrinterCommand.getCmdCutPaper());
			} finally {
				end();
			}
		}
		Debug.debug("printer cutPaper>>>>>");
	}

	/**
	 * Clears text styling on the active route. It does not check the opened state, because open
	 * calls it before returning.
	 */
	@Override
	public void resetFormat() {
		if (currentID == 2) {
			mPrinter.reset();
		} else if (currentID == 3) {
			msUsbPrinter.write(PrinterCommand.getCmdClear());
		} else {
			try {
				begin();
				printData(PrinterCommand.getCmdClear());
			} finally {
				end();
			}
		}
	}

	/**
	 * Returns the native result on route 0 and 0 after a successful adapter write on route 1. It
	 * returns -1 on routes 2 and 3 even after writing. On route 1, a RemoteException is logged
	 * and raised as a DeviceException.
	 */
	@SneakyThrows
	protected int printCommand(byte[] cmd) {
		Debug.debug("<<<<<printer printCommand");

		int result = -1;
		if (currentID == 0) {
			result = PrinterInterface.write(cmd,cmd.length);
			if(result < 0){
				throwsExceptionByErrorResult(result);
			}
		} else if (currentID == 1) {
			try {
				apiAdapterService.write(cmd,cmd.length);
				result = 0;
			} catch (RemoteException e) {
				Debug.debug(e.getMessage());
				throw new DeviceException(e.getMessage());
			}
		} else if (currentID == 2) {
			mPrinter.write(cmd);
		} else if (currentID == 3) {
			msUsbPrinter.write(cmd);
		}
		Debug.debug("printer printCommand>>>>>");
		return result;
	}

	/**
	 * Wraps printCommand in begin and end, so route 0's native session closes even if the write
	 * throws. The result is printCommand's return value unchanged.
	 */
	@Override
	public synchronized int sendESCCommand(byte[] cmd) throws DeviceException {
		Debug.debug("<<<<<printer sendESCCommand");
		checkNotOpened();
		checkNull(cmd);
		int result;
		try {
			begin();
			result = printCommand(cmd);
		} finally {
			end();
		}
		Debug.debug("printer sendESCCommand>>>>>");
		return result;
	}

	/**
	 * Sends the command on the current route, but always reads the reply through
	 * PrinterInterface.read into a buffer of maxResultSize bytes. A negative read count raises an
	 * exception. Otherwise subByteArray trims the buffer to that count, so a read of 3 into a
	 * 16-byte buffer returns 3 bytes.
	 */
	@Override
	public byte[] queryESC(byte[] cmd, int maxResultSize, int timeout)
			throws DeviceException {
		Debug.debug("<<<<<printer queryESC");
		checkNotOpened();
		checkNull(cmd);
		byte[] returnResult = new byte[maxResultSize];
		int readBytesLength = -1;
		try {
			begin();
			printCommand(cmd);
			readBytesLength = PrinterInterface.read(returnResult,maxResultSize, timeout);
            if(readBytesLength < 0)
                throwsExceptionByErrorResult(readBytesLength);
		} finally {
			end();
		}
		Debug.debug("printer queryESC>>>>>");
		return ByteConvert2.subByteArray(returnResult, readBytesLength);
	}

	/**
	 * Used only on route 3. It writes the format's text styles, then maps HRI-location (ignoring
	 * case) to 0 for NONE, 1 for UP, 2 for DOWN and 3 for UP-DOWN. A null format, a missing key or
	 * an unknown value gives 2, so "up-down" gives 3 and "middle" gives 2.
	 */
	private int convertBarcodeFormat(Format format) {
		int position = 2;
		// Runs before the null check, which is harmless because setTextFormat itself returns at
		// once on null.
		setTextFormat(format);
		if (format == null) {
			return position;
		}
		String location = format.getParameter("HRI-location");
		if (location != null) {
			if (location.equalsIgnoreCase("NONE")) {
				position = 0;
			} else if (location.equalsIgnoreCase("UP")) {
				position = 1;
			} else if (location.equalsIgnoreCase("DOWN")) {
				position = 2;
			} else if (location.equalsIgnoreCase("UP-DOWN")) {
				position = 3;
			}
		}
		Logger.debug("convertBarcodeFormat setTextFormat format.toString()"
				+ format.toString() + ",,,position=" + position);
		return position;
	}

	/**
	 * Applies the text styles, then the HRI-location value (ignoring case). Route 2 gets a printer
	 * parameter of 0 to 3, and the other routes get the matching command bytes through printData.
	 * An unknown value or a missing key sends nothing.
	 */
	private void setBarcodeFormat(Format format) {
		setTextFormat(format);
		if (format == null) {
			return;
		}

		Logger.debug("setBarcodeFormat setTextFormat format.toString()"
				+ format.toString());
		String location = format.getParameter("HRI-location");
		if (location != null) {
			if (location.equalsIgnoreCase("NONE")) {
				if (currentID == 2) {
					mPrinter.setParameter(25, 0);
				} else {
					printData(PrinterCommand.getBarcodeHRILocation(0));
				}
			} else if (location.equalsIgnoreCase("UP")) {
				if (currentID == 2) {
					mPrinter.setParameter(25, 1);
				} else {
					printData(PrinterCommand.getBarcodeHRILocation(1));
				}
			} else if (location.equalsIgnoreCase("DOWN")) {
				if (currentID == 2) {
					mPrinter.setParameter(25, 2);
				} else {
					printData(PrinterCommand.getBarcodeHRILocation(2));
				}
			} else if (location
					.equalsIgnoreCase("UP-DOWN")) {
				if (currentID == 2) {
					mPrinter.setParameter(25, 3);
				} else {
					printData(PrinterCommand.getBarcodeHRILocation(3));
				}
			}
		}
	}

	/**
	 * Text must be non-null and at most 127 characters, and type must be 0 to 8, or the call fails
	 * with -7. Each route then maps type to its own code. Because type was checked first, every
	 * value reaches exactly one mapping arm.
	 */
	@Override
	public synchronized void printBarcode(Format format, int type, String textToPrint) throws DeviceException {
		Debug.debug("<<<<<printer printBarcode : " + type + " & " + textToPrint);
		checkNotOpened();
		checkBarcodeType(type);
		if (textToPrint == null
				|| textToPrint.length() > 127) {
			throw new DeviceException(-7);
		}
		if (currentID == 2) {
			if (format != null) {
				// When a format is given, the defaults are written first so the caller's keys
				// apply on top of a known state. With a null format, whatever styles are active
				// stay in effect.
				this.setTextFormat(this.getDefaultParameters());
			}
			this.setBarcodeFormat(format);
			int barcodeType = 72;
			if (type == 0) {
				barcodeType = 65;
			} else if (type == 1) {
				barcodeType = 66;
			} else if (type == 2) {
				barcodeType = 67;
			} else if (type == 3) {
				barcodeType = 68;
			} else if (type == 4) {
				barcodeType = 69;
			} else if (type == 5) {
                barcodeType = 70;
            } else if (type == 6) {
                barcodeType = 71;
            } else if (type == 7) {
                barcodeType = 72;
            } else if (type == 8) {
                barcodeType = 73;
            }
			mPrinter.setParameter(23, 80);
			mPrinter.printBarcode(barcodeType, textToPrint);
		} else if (currentID == 3) {
			int barcodeType = 10;
			if (type == 0) {
				barcodeType = 0;
			} else if (type == 1) {
				barcodeType = 1;
			} else if (type == 2) {
				barcodeType = 2;
			} else if (type == 3) {
				barcodeType = 3;
			} else if (type == 4) {
				barcodeType = 4;
			} else if (type == 5) {
                barcodeType = 5;
            } else if (type == 6) {
                barcodeType = 6;
            } else if (type == 7) {
                barcodeType = 9;
            } else if (type == 8) {
                barcodeType = 10;
            }
			// Without a format, HRI position 2 is used, which matches the default of
			// convertBarcodeFormat.
			if (format != null) {
				int location = convertBarcodeFormat(format);
				msUsbPrinter.write(RasterPacker.barcode(2,
						80, 0, location, barcodeType, textToPrint));
			} else {
				msUsbPrinter.write(RasterPacker.barcode(2,
						80, 0, 2, barcodeType, textToPrint));
			}
		} else {
			try {
			begin();
			if (format != null) {
				this.setTextFormat(this.getDefaultParameters());
			}
			this.setBarcodeFormat(format);
			// getBytes with no argument uses the platform default charset, not the GB2312 used for
			// text.
			byte[] barcode = textToPrint.getBytes();
			Log.d("DEBUG","barcode : " + StringUtility.ByteArrayToString(barcode, barcode.length));
			// Types 8 and 7 build a command prefix, one length byte, then the data. Type 8 first
			// transforms the data with generateDataForCode128. For type 7 and "ABC", the bytes are
			// the prefix, 0x03, 'A', 'B', 'C'. Other types send the prefix, the raw bytes and a
			// trailing 0.
			if (type == 8) {
				byte[] subBarcode = ByteUtil.generateDataForCode128(barcode);
				barcode = ByteUtil.concat(ByteUtil.concat(PrinterCommand.getBarcode(0x49),
						new byte[]{(byte)subBarcode.length}),subBarcode);
			} else if (type == 7) {
                barcode = ByteUtil.concat(ByteUtil.concat(PrinterCommand.getBarcode(0x48),
						new byte[]{(byte)barcode.length}), barcode);
			} else {
                barcode = ByteUtil.concat(ByteUtil.concat(PrinterCommand.getBarcode(type),barcode), new byte[]{0});
            }
			Log.d("DEBUG","barcode cmd:" + StringUtility.ByteArrayToString(barcode, barcode.length));
			printData(barcode);
			} finally {
				end();
			}
		}
		Debug.debug("printer printBarcode>>>>>");
	}

	/**
	 * Reads five keys from the format, each compared ignoring case, and writes route-specific
	 * commands for each one that is present. A null format, a missing key or an unknown value
	 * sends nothing for that key. Bold is handled first because the size branch depends on it.
	 */
	private void setTextFormat(Format format) {
		if (format == null) {
			return;
		}
		Logger.debug("setTextFormat format.toString()" + format.toString());
		String bold = format.getParameter("bold");
		// Starts false and becomes true only when this format says TRUE. A bold state left from an
		// earlier call does not count here.
		boolean isBold = false;
		if (bold != null) {
			if (bold.equalsIgnoreCase("TRUE")) {
				isBold = true;
				if (currentID == 2) {
					mPrinter.setParameter(3, 1);
				} else if (currentID == 3) {
					msUsbPrinter.write(RasterPacker.setBold(1));
				} else {
					printData(PrinterCommand.getCmdBold(1));
				}
			} else if (bold.equalsIgnoreCase("FALSE")) {
				isBold = false;
				if (currentID == 2) {
					mPrinter.setParameter(3, 0);
				} else if (currentID == 3) {
					msUsbPrinter.write(RasterPacker.setBold(0));
				} else {
					printData(PrinterCommand.getCmdBold(0));
				}
			}
		}

		String reverse = format.getParameter("reverse");
		if (reverse != null) {
			if (reverse.equalsIgnoreCase("TRUE")) {
				if (currentID == 2) {
					mPrinter.setParameter(15, 1);
				} else if (currentID == 3) {
					msUsbPrinter.write(RasterPacker.setReverse(1));
				} else {
					printData(PrinterCommand.getCmdReverse(1));
				}
			} else if (reverse.equalsIgnoreCase("FALSE")) {
				if (currentID == 2) {
					mPrinter.setParameter(15, 0);
				} else if (currentID == 3) {
					msUsbPrinter.write(RasterPacker.setReverse(0));
				} else {
					printData(PrinterCommand.getCmdReverse(0));
				}
			}
		}
		String inversion = format.getParameter("inversion");
		if (inversion != null) {
			if (inversion.equalsIgnoreCase("TRUE")) {
				if (currentID == 2) {
					mPrinter.setParameter(16, 1);
				} else if (currentID == 3) {
                    msUsbPrinter.write(RasterPacker.setInversion(1));
                } else {
					printData(PrinterCommand.getCmdInversion(1));
				}
			} else if (inversion.equalsIgnoreCase("FALSE")) {
				if (currentID == 2) {
					mPrinter.setParameter(16, 0);
				} else if (currentID == 3) {
                    msUsbPrinter.write(RasterPacker.setInversion(0));
                } else {
					printData(PrinterCommand.getCmdInversion(0));
				}
			}
		}

		// EXTRA-SMALL and SMALL are handled the same way. SMALL, EXTRA-SMALL and MEDIUM choose a
		// bold or non-bold variant from isBold. LARGE and EXTRA-LARGE ignore bold.
		String size = format.getParameter("size");
		if (size != null) {
			if (size.equalsIgnoreCase("EXTRA-SMALL") || size.equalsIgnoreCase("SMALL")) {
				if (isBold) {
					if (currentID == 2) {
						mPrinter.setParameter(3, 1);
						mPrinter.setParameter(4, 1);
					} else if (currentID == 3) {
						msUsbPrinter.write(RasterPacker.setBold(1));
						msUsbPrinter.write(RasterPacker.setFontVariant(0, 0, 0, 1));
					} else {
						printData(PrinterCommand.getCmdBoldFontSmall());
					}
				} else {
					if (currentID == 2) {
						mPrinter.setParameter(7, 1);
						mPrinter.setParameter(4, 1);
					} else if (currentID == 3) {
						msUsbPrinter.write(RasterPacker.setSmallFont(0));
						msUsbPrinter.write(RasterPacker.setFontVariant(0, 0, 0, 1));
					} else {
						// Routes 0 and 1 need two commands here, one for each character set, to
						// switch font size for both.
						printData(PrinterCommand.getCmdSmallFontCN(1));
						printData(PrinterCommand.getCmdSmallFontEN(1));
					}
				}
			} else if (size.equalsIgnoreCase("MEDIUM")) {
				if (isBold) {
					if (currentID == 2) {
						mPrinter.setParameter(3, 1);
						mPrinter.setParameter(4, 0);
					} else if (currentID == 3) {
                        msUsbPrinter.write(RasterPacker.setBold(1));
                        msUsbPrinter.write(RasterPacker.setFontVariant(0, 0, 0, 0));
                    } else {
						printData(PrinterCommand.getCmdBoldFontMedium());
					}
				} else {
					if (currentID == 2) {
						mPrinter.setParameter(7, 1);
						mPrinter.setParameter(4, 0);
					} else if (currentID == 3) {
                        msUsbPrinter.write(RasterPacker.setSmallFont(0));
                        msUsbPrinter.write(RasterPacker.setFontVariant(0, 0, 0, 0));
                    } else {
						printData(PrinterCommand.getCmdSmallFontCN(0));
						printData(PrinterCommand.getCmdSmallFontEN(0));
					}
				}
			} else if (size.equalsIgnoreCase("LARGE")) {
				if (currentID == 2) {
					mPrinter.setParameter(1, 1);
				} else if (currentID == 3) {
					msUsbPrinter.write(RasterPacker.setFontSize(2, 2));
				} else {
					printData(PrinterCommand.getCmdFontSize(0x11));
				}
			} else if (size.equalsIgnoreCase("EXTRA-LARGE")) {
				if (currentID == 2) {
					mPrinter.setParameter(7, 2);
				} else if (currentID == 3) {
					msUsbPrinter.write(RasterPacker.setFontSize(3, 3));
				} else {
					printData(PrinterCommand.getCmdFontSize(0x22));
				}
			}
		}

		// LEFT, CENTER and RIGHT map to 0, 1 and 2 on routes 2 and 3, and to the same values in
		// the command bytes on routes 0 and 1.
		String align = format.getParameter("align");
		if (align != null) {
			if (align.equalsIgnoreCase("LEFT")) {
				if (currentID == 2) {
					mPrinter.setParameter(6, 0);
				} else if (currentID == 3) {
                    msUsbPrinter.write(RasterPacker.setAlign(0));
                } else {
					printData(PrinterCommand.getCmdAlignType(0));
				}
			} else if (align.equalsIgnoreCase("RIGHT")) {
				if (currentID == 2) {
					mPrinter.setParameter(6, 2);
				} else if (currentID == 3) {
                    msUsbPrinter.write(RasterPacker.setAlign(2));
                } else {
					printData(PrinterCommand.getCmdAlignType(2));
				}
			} else if (align.equalsIgnoreCase("CENTER")) {
				if (currentID == 2) {
					mPrinter.setParameter(6, 1);
				} else if (currentID == 3) {
                    msUsbPrinter.write(RasterPacker.setAlign(1));
                } else {
					printData(PrinterCommand.getCmdAlignType(1));
				}
			}
		}
	}

	/**
	 * Prints with a trailing line feed and no format, so the current styles stay as they are.
	 */
	@Override
	public synchronized void printlnText(String message) throws DeviceException {
        printText(null, message, true);
    }

	@Override
	public synchronized void printText(String message) throws DeviceException {
        printText(null, message, false);
    }

    @Override
    public synchronized void printText(Format format, String message) throws DeviceException {
        printText(format, message, false);
    }

    @Override
    public synchronized void printlnText(Format format, String message) throws DeviceException {
        printText(format, message, true);
    }
	
	/**
	 * Shared body of the four public text methods, which supply the synchronization. Route 3
	 * writes a raster text block, route 2 calls the printer's own text method, and routes 0 and 1
	 * send GB2312 bytes inside begin and end. A line feed follows only when newline is true.
	 */
	private void printText(Format format, String message, boolean newline) throws DeviceException {
		Debug.debug("<<<<<printer printText");
		checkNotOpened();
		checkNull(message);
		if (currentID == 3) {
			if (format != null) {
				this.setTextFormat(this.getDefaultParameters());
				Logger.debug("printText format.toString()" + format.toString());
			}
			this.setTextFormat(format);
			msUsbPrinter.write(RasterPacker.text(message, 1));
			if (newline) {
				msUsbPrinter.write(RasterPacker.lineFeed());
			}
		} else if (currentID == 2) {
			if (format != null) {
				this.setTextFormat(this.getDefaultParameters());
			}
			this.setTextFormat(format);
			mPrinter.printText(message);
			if (newline) {
				mPrinter.feed();
			}
		} else {
			try {
				begin();
				if (format != null) {
					this.setTextFormat(this.getDefaultParameters());
				}
				this.setTextFormat(format);
				// getBytes with a charset name replaces characters that GB2312 cannot encode
				// rather than throwing, so they print as replacement bytes.
				byte[] messageByte = message.getBytes("GB2312");
				printData(messageByte);
				if (newline) {
					printData(PrinterCommand.getCmdLf());
				}
			} catch (UnsupportedEncodingException e) {
				throw new DeviceException(
						"Convert message to byte array by encoding format GB2312 failed!");
			} finally {
				end();
			}
		}
		Debug.debug("printer printText>>>>>");
	}

    /**
     * Prints with no format, so there is no alignment and no style reset.
     */
    @Override
    public synchronized void printBitmap(Bitmap image) throws DeviceException {
        printBitmap(null, image);
    }

    /**
     * Route 0 computes a left margin from alignment and hands the image to PrinterBitmapUtil.
     * Route 1 packs it into a raster command. Route 2 saves it as a PNG and prints the file. Route
     * 3 converts it and writes raster pixels. Only route 1 ignores the format.
     */
    @Override
    public synchronized void printBitmap(Format format, Bitmap image) throws DeviceException {
        Debug.debug("<<<<<printer printBitmap");
        checkNotOpened();
        checkNull(image);

        if (currentID == 0) {
            try {
                begin();
                if (format != null) {
                    this.setTextFormat(this.getDefaultParameters());
                }

                // Margins are in dots, and the top margin is always 0. At width 384 with a 200-dot
                // image, RIGHT gives 184 and CENTER gives 92. An image as wide as the paper or
                // wider gives 0. LEFT or any other value keeps 0.
                int bitMarginLeft = 0, bitMarginTop = 0;
                if (format != null && format.getParameter("align") != null) {
                    String key = format.getParameter("align");
                    if (key.equalsIgnoreCase("RIGHT")) {
                        bitMarginLeft = (INTERNAL_PRINTEER_WIDTH - image.getWidth());
                        if(bitMarginLeft <= 0){
                            bitMarginLeft = 0;
                        }

                    } else if (key.equalsIgnoreCase("CENTER")) {
                        bitMarginLeft = INTERNAL_PRINTEER_WIDTH - image.getWidth();
                        if (bitMarginLeft > 0) {
                            bitMarginLeft = bitMarginLeft / 2;
                        } else {
                            bitMarginLeft = 0;
                        }
                    }
                }

                Log.e(TAG, String.format("bitMarginLeft = %s, bitMarginTop = %s", bitMarginLeft, bitMarginTop));
                Log.e(TAG, String.format("bitmap getWidth = %s", image.getWidth()));
                PrinterBitmapUtil.printBitmap(image, bitMarginLeft, bitMarginTop, true);
            } finally {
                end();
            }
        } else if (currentID == 1) {
            // printBitImageD3 recycles the bitmap after sending it, so the caller's Bitmap cannot
            // be drawn again.
            printBitImageD3(image);
        } else if (currentID == 2) {
            if (format != null) {
                this.setTextFormat(this.getDefaultParameters());
            }

            if (format != null && format.getParameter("align") != null) {
                String key = format.getParameter("align");
                if (key.equalsIgnoreCase("LEFT")) {
                    mPrinter.setParameter(6, 0);
                } else if (key.equalsIgnoreCase("RIGHT")) {
                    mPrinter.setParameter(6, 2);
                } else if (key.equalsIgnoreCase("CENTER")) {
                    mPrinter.setParameter(6, 1);
                }
            }
            // saveBitmap writes over one fixed file on every call, and the returned path is used
            // even if writing failed.
            String path = saveBitmap(image);
            mPrinter.printImageFile(path);
        } else if (currentID == 3) {
            if (format != null) {
                this.setTextFormat(this.getDefaultParameters());
            }

            if (format != null && format.getParameter("align") != null) {
                String key = format.getParameter("align");
                if (key.equalsIgnoreCase("LEFT")) {
                    msUsbPrinter.write(RasterPacker.setAlign(0));
                } else if (key.equalsIgnoreCase("RIGHT")) {
                    msUsbPrinter.write(RasterPacker.setAlign(2));
                } else if (key.equalsIgnoreCase("CENTER")) {
                    msUsbPrinter.write(RasterPacker.setAlign(1));
                }
            }

            Bitmap p = BitmapConverter.convert(image);

            int w, h;
            // The pixels are read row by row with a stride of w, so pixel (x, y) is at pixels[y *
            // w + x].
            int[] pixels = new int[(w = p.getWidth()) * (h = p.getHeight())];
            p.getPixels(pixels, 0, w, 0, 0, w, h);

            msUsbPrinter.write(RasterPacker.image(pixels, w, h));
        }

        Debug.debug("printer printBitmap>>>>>");
    }

    /**
     * Delegates with a null format. The synchronized overload takes the lock.
     */
    @Override
    public void printBitmapAutoGrayscale(Bitmap image) throws DeviceException {
        printBitmapAutoGrayscale(null, image);
    }

    /**
     * Same routing as printBitmap, but the image passes through autoAdjustBitmap first on routes
     * 0, 2 and 3. Route 1 sends the image unadjusted.
     */
    @Override
    public synchronized void printBitmapAutoGrayscale(Format format, Bitmap image) throws DeviceException {
        Debug.debug("<<<<<printer printBitmapAutoGrayscale");
        checkNotOpened();
        checkNull(image);

        if (currentID == 0) {
            try {
                begin();
                if (format != null) {
                    this.setTextFormat(this.getDefaultParameters());
                }

                int bitMarginLeft = 0, bitMarginTop = 0;
                if (format != null && format.getParameter("align") != null) {
                    String key = format.getParameter("align");
                    if (key.equalsIgnoreCase("RIGHT")) {
                        bitMarginLeft = (INTERNAL_PRINTEER_WIDTH - image.getWidth());
                        if (bitMarginLeft <= 0) {
                            bitMarginLeft = 0;
                        }

                    } else if (key.equalsIgnoreCase("CENTER")) {
                        bitMarginLeft = INTERNAL_PRINTEER_WIDTH - image.getWidth();
                        if (bitMarginLeft > 0) {
                            bitMarginLeft = bitMarginLeft / 2;
                        } else {
                            bitMarginLeft = 0;
                        }
                    }
                }

                Log.e(TAG, String.format("bitMarginLeft = %s, bitMarginTop = %s", bitMarginLeft, bitMarginTop));
                Log.e(TAG, String.format("bitmap getWidth = %s", image.getWidth()));
                // The margins were computed from the width before adjustment.
                image = autoAdjustBitmap(image);
                PrinterBitmapUtil.printBitmap(image, bitMarginLeft, bitMarginTop, true);
            } finally {
                end();
            }
        } else if (currentID == 1) {
            printBitImageD3(image);
        } else if (currentID == 2) {
            if (format != null) {
                this.setTextFormat(this.getDefaultParameters());
            }
            if (format != null) {
                this.setTextFormat(this.getDefaultParameters());
            }

            if (format != null && format.getParameter("align") != null) {
                String key = format.getParameter("align");
                if (key.equalsIgnoreCase("LEFT")) {
                    mPrinter.setParameter(6, 0);
                } else if (key.equalsIgnoreCase("RIGHT")) {
                    mPrinter.setParameter(6, 2);
                } else if (key.equalsIgnoreCase("CENTER")) {
                    mPrinter.setParameter(6, 1);
                }
            }
            image = autoAdjustBitmap(image);
            String path = saveBitmap(image);
            mPrinter.printImageFile(path);
        } else if (currentID == 3) {
            if (format != null) {
                this.setTextFormat(this.getDefaultParameters());
            }

            if (format != null && format.getParameter("align") != null) {
                String key = format.getParameter("align");
                if (key.equalsIgnoreCase("LEFT")) {
                    msUsbPrinter.write(RasterPacker.setAlign(0));
                } else if (key.equalsIgnoreCase("RIGHT")) {
                    msUsbPrinter.write(RasterPacker.setAlign(2));
                } else if (key.equalsIgnoreCase("CENTER")) {
                    msUsbPrinter.write(RasterPacker.setAlign(1));
                }
            }
            // On this route the image is converted first and the adjustment is applied to the
            // converted result.
            Bitmap p = autoAdjustBitmap(BitmapConverter.convert(image));

            int w, h;
            int[] pixels = new int[(w = p.getWidth()) * (h = p.getHeight())];
            p.getPixels(pixels, 0, w, 0, 0, w, h);

            msUsbPrinter.write(RasterPacker.image(pixels, w, h));
        }
        Debug.debug("printer printBitmapAutoGrayscale>>>>>");
    }

	/**
	 * Estimates mean brightness with getDarkBitmapDarkness. Below 128, it raises contrast by a
	 * factor chosen from bands, each with +2 brightness. Every image is then Floyd–Steinberg
	 * dithered. A mean of 70 falls in the band up to 80 and gets contrast 4. A mean of 128 or more
	 * is only dithered.
	 */
	private Bitmap autoAdjustBitmap(Bitmap sourceBitMap) {
		int avgGray = getDarkBitmapDarkness(sourceBitMap);

		if(avgGray < 128){
			if(avgGray <= 64){
				sourceBitMap = changeBCB(sourceBitMap, 5f, 2f);
			}else if(avgGray <= 80){
				sourceBitMap = changeBCB(sourceBitMap, 4f, 2f);
			}else if(avgGray <= 96){
				sourceBitMap = changeBCB(sourceBitMap, 3f, 2f);
			}else{
				sourceBitMap = changeBCB(sourceBitMap, 2f, 2f);
			}
		}
		return PrinterFloydDitherInterface.floydSteinbergDithering(sourceBitMap);
	}

    /**
     * Returns a new bitmap of the same size and config, drawn through a color matrix. The matrix
     * multiplies R, G and B by contrast, adds brightness in 0–255 units and leaves alpha alone.
     * Channel 40 with contrast 3 and brightness 2 becomes 122, and results above 255 are clamped.
     * The source bitmap is not recycled.
     */
    private Bitmap changeBCB(Bitmap bm, float contrast, float brightness) {
        Debug.debug("changeBCB, contrast="+contrast+", brightness="+brightness);
        ColorMatrix colorMatrix = new ColorMatrix(new float[] {
                contrast,0,0,0,brightness,
                0,contrast,0,0,brightness,
                0,0,contrast,0,brightness,
                0,0,0,1,0,
        });

        Bitmap ret = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
                bm.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bm, 0, 0, paint);

        return ret;
    }

	/**
	 * Samples every second pixel along two vertical lines at one third and two thirds of the width
	 * and two horizontal lines at the same fractions of the height. It adds their luminance and
	 * divides by x1 + y1 + x2 + y2. For 300 by 300, the four lines give 600 samples and the
	 * divisor is 100 + 100 + 200 + 200 = 600, so the result is their mean. A null bitmap returns
	 * -1, the starting value.
	 */
	private int getDarkBitmapDarkness(Bitmap mBitmap) {
		double sum = -1;
		try {
			if (mBitmap != null) {
				int width = mBitmap.getWidth();
				int x1 = width / 3;
				int x2 = width / 3 * 2;
				int height = mBitmap.getHeight();
				int y1 = height / 3;
				int y2 = height / 3 * 2;
				for (int i = 0; i < height; i += 2) {
					// Sampling stops if the bitmap is recycled while it is being read.
					if (mBitmap.isRecycled()) {
						break;
					}
					sum += getDarkness(mBitmap.getPixel(x1, i));
				}
				for (int i = 0; i < width; i += 2) {
					if (mBitmap.isRecycled()) {
						break;
					}
					sum += getDarkness(mBitmap.getPixel(i, y1));
				}
				for (int i = 0; i < height; i += 2) {
					if (mBitmap.isRecycled()) {
						break;
					}
					sum += getDarkness(mBitmap.getPixel(x2, i));
				}
				for (int i = 0; i < width; i += 2) {
					if (mBitmap.isRecycled()) {
						break;
					}
					sum += getDarkness(mBitmap.getPixel(i, y2));
				}
				sum /= (x1 + y1 + x2 + y2);
			}
		} catch (Exception e) {
			Log.e("TAG", "getDarkBitmapDarkness error");
		}
		Debug.debug("getDarkBitmapDarkness avg =   " + sum);
		return (int) sum;
	}

	/**
	 * Weighted sum of the three channels. Pure white gives about 252.7, and black gives 0.
	 */
	private static double getDarkness(int pixelColor) {
		return 0.299D * Color.red(pixelColor) + 0.578D * Color.green(pixelColor) + 0.114D * Color.blue(pixelColor);
	}

    /**
     * Builds an 8-byte raster header followed by the packed rows from getBytesByBitmap, sends it
     * in PART_LENGTH pieces through partPrint, then recycles the input bitmap.
     */
    private void printBitImageD3(Bitmap bitmap) {
        byte[] data = this.getBytesByBitmap(bitmap);
        byte[] buffer = new byte[8 + data.length];
        int m = 0;
        // Bytes per row, matching the fixed 72-byte rows built by getBytesByBitmap.
        int w = 72;
        int h = bitmap.getHeight();
        // The data goes in after an 8-byte gap, and the header bytes below fill positions 0 to 7.
        System.arraycopy(data, 0, buffer, 8, data.length);
        // GS v 0 raster image header
        buffer[m++] = 0x1D;
        buffer[m++] = 0x76;
        buffer[m++] = 0x30;
        buffer[m++] = 0x00;
        // Width and height are written low byte first. A height of 300 becomes 0x2C then 0x01.
        buffer[m++] = (byte) (w & 0xff);
        buffer[m++] = (byte) (w >> 8);
        buffer[m++] = (byte) (h & 0xff);
        buffer[m++] = (byte) (h >> 8);

        this.partPrint(buffer);
        bitmap.recycle();
    }

    /**
     * Redraws the image into ARGB_8888 so copyPixelsToBuffer yields four bytes per pixel in R, G,
     * B, A order. It then packs each row into 72 bytes, eight dots per byte with the leftmost dot
     * in the high bit. A dot is set when alpha is above 128 and any channel is below 128. Columns
     * at or beyond the paper width are dropped.
     */
    private byte[] getBytesByBitmap(Bitmap bitmap) {
        Bitmap bitmap1 = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        canvas.drawBitmap(bitmap, new Matrix(), new Paint());
        byte[] array = new byte[bitmap1.getByteCount()];
        ByteBuffer buffer = ByteBuffer.wrap(array);
        bitmap1.copyPixelsToBuffer(buffer);

        byte[] newarray = new byte[height * 72];
        int index, index1;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width && i < INTERNAL_PRINTEER_WIDTH; i++) {
                // Pixel (i, j) starts at byte (j * width + i) * 4 of the copied buffer.
                index = (j * width + i) * 4;

                int r = array[index] & 0xff;
                int g = array[index + 1] & 0xff;
                int b = array[index + 2] & 0xff;
                int a = array[index + 3] & 0xff;
                if (a > 128) {
                    if (r < 128 || g < 128 || b < 128) {
                        index1 = (i / 8);
                        // For i = 10, the byte is 10 / 8 = 1 and the mask is 0x80 >> 2 = 0x20.
                        newarray[72 * j + index1] = (byte) (newarray[72 * j + index1] | (0x80 >> (i - index1 * 8)));
                    }
                }
            }
        }
        return newarray;
    }

	/**
	 * close refuses to run while this is true.
	 */
	public static boolean htmlWorking = false;

	/**
	 * Fails with -6 while htmlWorking is set.
	 */
	@SneakyThrows
	public void checkHtmlWorking() {
		if (htmlWorking) {
			throw new DeviceException(-6,
					"html is working,please retry.");
		}
	}

	/**
	 * After the inherited check, returns at once unless the model equals one of the adapter-route
	 * names exactly, ignoring case. That differs from the substring tests in open. For those
	 * models, a missing adapter service gets one wait through waitUntilNotifyOrTimeout before
	 * failing with -2.
	 */
	@SneakyThrows
	@Override
	public void checkNotOpened() {
		super.checkNotOpened();
		if (!(wpModel.equalsIgnoreCase("D3")
                || wpModel.equalsIgnoreCase("W22")
                || wpModel.equalsIgnoreCase("rk3288")
				|| wpModel.equalsIgnoreCase("D22"))
				|| wpModel.equalsIgnoreCase("rk3288")
				|| wpModel.equalsIgnoreCase("D22")) {
			return;
		}
		if (apiAdapterService == null) {
			waitUntilNotifyOrTimeout(3000);
			if (apiAdapterService == null) {
				throw new DeviceException(-2,
						"bind apiAdapterService failed" + ",apiAdapterService ="
								+ apiAdapterService);
			}
		}
	}

	/**
	 * Closes the active route. Route 0 closes natively. Route 1 closes the adapter and unbinds. On
	 * route 1, a RemoteException is only logged, so the result stays -1 and is then raised through
	 * throwsExceptionByErrorResult. Route 2 closes its printer. Route 3 only writes a reset and
	 * keeps its object.
	 */
	@Override
	public synchronized void close() {
        Debug.debug("<<<<<printer close");
        checkHtmlWorking();
        checkNotOpened();
        int result = -1;
        if (currentID == 0) {
            result = PrinterInterface.close();
            if(result < 0){
                throwsExceptionByErrorResult(result);
            }
        } else if (currentID == 1) {
            try {
                result = apiAdapterService.close();
                POSTerminalImpl.getAndoridContext().unbindService(
                        apiAdapterConn);
            } catch (RemoteException e) {
                Debug.debug(e.getMessage());
            }
            if(result < 0){
                throwsExceptionByErrorResult(result);
            }
        } else if (currentID == 2) {
            mPrinter.close();
        } else if (currentID == 3) {
            msUsbPrinter.write(RasterPacker.reset());
        }
        // Reached only if nothing above threw. currentID is left as it was.
        isOpened = false;
        Debug.debug("printer close>>>>>");
    }

	/**
	 * Always fails with -2.
	 */
	@Override
	public void cancelRequest() throws DeviceException {
		throw new DeviceException(-2);

	}

	/**
	 * Passes the active route's printer object to PrinterHtmlUtil, or none on route 0. begin and
	 * end wrap only the call itself, so end runs as soon as PrinterHtmlUtil.printHTML returns.
	 * Results reach the caller through the listener.
	 */
	@Override
	public void printHTML(Context context, String htmlContent,
			PrinterHtmlListener listener) throws DeviceException {
		Debug.debug("<<<<<printer printHTML");
		checkNotOpened();
		checkNull(context);
		checkNull(htmlContent);
		requestAlertWindowPermission(context);
		
		try {
			begin();
			if (currentID == 0) {
				new PrinterHtmlUtil().printHTML(context, htmlContent, listener);
			} else if (currentID == 1) {
				new PrinterHtmlUtil().printHTML(context, htmlContent, listener, apiAdapterService);
			} else if (currentID == 2) {
				new PrinterHtmlUtil().printHTML(context, htmlContent, listener, mPrinter);
			} else if (currentID == 3) {
				new PrinterHtmlUtil().printHTML(context, htmlContent, listener, msUsbPrinter);
			}
		} finally {
			end();
		}

		Debug.debug("printer printHTML>>>>>");
	}

	/**
	 * Uses the terminal's stored context.
	 */
	@Override
	public void printHTML(String htmlContent, final PrinterHtmlListener listener) throws DeviceException {
		printHTML(POSTerminalImpl.getAndoridContext(), htmlContent, listener);
	}
	/**
	 * Blocks the caller until the HTML has printed. Any exception inside the block, including the
	 * one raised for failed, is replaced by a -6 DeviceException. After an interrupt, it only logs
	 * and returns normally unless failed was set.
	 */
	@Override
	public void printHTML(final Context context, final String htmlContent)
			throws DeviceException {
		Debug.debug("<<<<<printer sync2 printHTML");
		checkNotOpened();
		checkNull(context);
		checkNull(htmlContent);
		requestAlertWindowPermission(context);
		final Object syncPrintHtmlLock = new Object();
		
		try {
			// A one-element array because the anonymous Runnable can only capture effectively
			// final locals. This lets the main-thread code report a failure back to the waiting
			// thread.
			final boolean[] failed = new boolean[1];
			// The lock is held while posting, so the main-thread callback cannot notify before
			// this thread is inside wait(), which releases it. There is no timeout: the wait ends
			// only when onFinishPrinting fires or the posted call throws. Calling this on the main
			// thread blocks the same
			// looper that must run the posted work.
			synchronized (syncPrintHtmlLock) {
				Handler handler1 = new Handler(Looper.getMainLooper());
				handler1.post(new Runnable() {
					@Override
					public void run() {
						try {
							// This is the listener overload, so its checks and its begin/end run
							// on the main thread.
							printHTML(context.getApplicationContext(), htmlContent,
							new PrinterHtmlListener() {

								@Override
								public void onGet(Bitmap image, int resultCode) {
								}

								@Override
								public void onFinishPrinting(int resultCode) {
									synchronized (syncPrintHtmlLock) {
										syncPrintHtmlLock.notifyAll();
									}
								}
							});
						} catch (Exception e) {
							Debug.debug(e.getMessage());
							synchronized (syncPrintHtmlLock) {
								failed[0] = true;
								syncPrintHtmlLock.notifyAll();
							}
						}
					}

				});

				try {
					syncPrintHtmlLock.wait();
				} catch (InterruptedException e) {
					Debug.debug(e.getMessage());
				}
				if (failed[0]) {
					throw new DeviceException("printHTML failed.");
				}
			}
		} catch (Exception e) {
			Debug.debug(e.getMessage());
			throw new DeviceException(-6,
					"convertHTML2image failed.");
		}
		Debug.debug("printer sync1 printHTML>>>>>");
	}

	/**
	 * Blocking variant that uses the terminal's stored context both for the permission request and
	 * inside the posted call. Every failure ends as a -6 DeviceException.
	 */
	@Override
	public void printHTML(final String htmlContent)
			throws DeviceException {
		Debug.debug("<<<<<printer sync1 printHTML");
		checkNotOpened();
		checkNull(htmlContent);
		Context context = POSTerminalImpl.getAndoridContext();
		requestAlertWindowPermission(context);
		final Object syncPrintHtmlLock = new Object();
		
		try {
			final boolean[] failed = new boolean[1];
			// Same hand-off as the Context overload: the wait ends only when onFinishPrinting
			// fires or the posted call throws, and it must not run on the main thread.
			synchronized (syncPrintHtmlLock) {
				Handler handler1 = new Handler(Looper.getMainLooper());
				handler1.post(new Runnable() {
					@Override
					public void run() {
						try {
							printHTML(POSTerminalImpl.getAndoridContext(),htmlContent,
									new PrinterHtmlListener() {

										@Override
										public void onGet(Bitmap image,
												int resultCode) {
										}

										@Override
										public void onFinishPrinting(int resultCode) {
											synchronized (syncPrintHtmlLock) {
												syncPrintHtmlLock.notifyAll();
											}

										}
									});
						} catch (Exception e) {
							Debug.debug(e.getMessage());
							synchronized (syncPrintHtmlLock) {
								failed[0] = true;
								syncPrintHtmlLock.notifyAll();
							}
						}
					}

				});

				try {
					syncPrintHtmlLock.wait();
				} catch (InterruptedException e) {
					Debug.debug(e.getMessage());
				}
				if (failed[0]) {
					throw new DeviceException("printHTML failed.");
				}
			}
		} catch (Exception e) {
			Debug.debug(e.getMessage());
			throw new DeviceException(-6,
					"sync1 printHTML, failed.");
		}
		Debug.debug("printer sync1 printHTML>>>>>");
	}


	/**
	 * Uses the terminal's stored context.
	 */
	@Override
	public void convertHTML2image(String htmlContent,
			PrinterHtmlListener listener) throws DeviceException {
		convertHTML2image(POSTerminalImpl.getAndoridContext(), htmlContent, listener);
	}
	
	/**
	 * Hands the listener to convert2Image without begin or end and without touching the printer
	 * route. The bitmap arrives through onGet.
	 */
	@Override
	public void convertHTML2image(Context context, String htmlContent,
			PrinterHtmlListener listener) throws DeviceException {
		Debug.debug("<<<<<printer convertHTML2image");
		checkNotOpened();
		checkNull(context);
		checkNull(htmlContent);
		requestAlertWindowPermission(context);
		
		PrinterHtmlUtil printerHtmlUtil = new PrinterHtmlUtil();
		printerHtmlUtil.convert2Image(context, htmlContent, listener);
		Debug.debug("printer convertHTML2image>>>>>");
	}
	
	
	/**
	 * Blocks until onGet delivers a bitmap and returns it. resultCode is ignored. After an
	 * interrupt, the result can be null. Any exception becomes a -6 DeviceException.
	 */
	@Override
	public Bitmap convertHTML2image(final Context context, final String htmlContent)
			throws DeviceException {
		Debug.debug("<<<<<printer sync2 convertHTML2image");
		checkNotOpened();
		checkNull(context);
		checkNull(htmlContent);
		
		requestAlertWindowPermission(context);
		final Object syncPrintHtmlLock = new Object();
		final Bitmap[] bmpArr = new Bitmap[1];
		
		try {
			final boolean[] failed = new boolean[1];
			// Same hand-off as the synchronous printHTML, but released by onGet (or when the
			// posted call throws), so the bitmap is stored before notifyAll. It goes through
			// convert2Image, so nothing is printed.
			synchronized (syncPrintHtmlLock) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							new PrinterHtmlUtil().convert2Image(context.getApplicationContext(), htmlContent, new PrinterHtmlListener() {

								@Override
								public void onGet(Bitmap image, int resultCode) {
									// Written before taking the lock. The waiting thread reads it
									// only after reacquiring the same monitor, which makes the
									// value visible to it.
									bmpArr[0] = image;
									synchronized (syncPrintHtmlLock) {
										syncPrintHtmlLock.notifyAll();
									}
								}

								@Override
								public void onFinishPrinting(int resultCode) {
								}
							});
						} catch (Exception e) {
							Debug.debug(e.getMessage());
							synchronized (syncPrintHtmlLock) {
								failed[0] = true;
								syncPrintHtmlLock.notifyAll();
							}
						}
					}

				});
				try {
					syncPrintHtmlLock.wait();
				} catch (InterruptedException e) {
					Debug.debug(e.getMessage());
				}
				if (failed[0]) {
					throw new DeviceException("convertHTML2image failed.");
				}
			}
		} catch (Exception e) {
			Debug.debug(e.getMessage());
			throw new DeviceException(-6,
					"sync2 convertHTML2image, failed.");
		}
		Debug.debug("printer sync2 convertHTML2image>>>>>");
		return bmpArr[0];
	}

	/**
	 * Blocking variant with the terminal's stored context. Like the Context overload, it can
	 * return null after an interrupt.
	 */
	@Override
	public Bitmap convertHTML2image(final String htmlContent)
			throws DeviceException {
		Debug.debug("<<<<<printer sync1 convertHTML2image");
		checkNotOpened();
		checkNull(htmlContent);

		Context context = POSTerminalImpl.getAndoridContext();
		requestAlertWindowPermission(context);
		final Object syncPrintHtmlLock = new Object();
		final Bitmap[] bmpArr = new Bitmap[1];
		try {
			final boolean[] failed = new boolean[1];
			// Same onGet hand-off as the Context overload, using the terminal's context. It goes
			// through convert2Image, whose onGet delivers the bitmap, so nothing is printed.
			synchronized (syncPrintHtmlLock) {
				Handler handler2 = new Handler(Looper.getMainLooper());
				handler2.post(new Runnable() {
					@Override
					public void run() {
						try {
							new PrinterHtmlUtil().convert2Image(POSTerminalImpl.getAndoridContext(), htmlContent,
									new PrinterHtmlListener() {

										@Override
										public void onGet(Bitmap image,
												int resultCode) {
											bmpArr[0] = image;
											synchronized (syncPrintHtmlLock) {
												syncPrintHtmlLock.notifyAll();
											}
										}

										@Override
										public void onFinishPrinting(int resultCode) {
										}

									});
						} catch (Exception e) {
							Debug.debug(e.getMessage());
							synchronized (syncPrintHtmlLock) {
								failed[0] = true;
								syncPrintHtmlLock.notifyAll();
							}
						}
					}

				});
				try {
					syncPrintHtmlLock.wait();
				} catch (InterruptedException e) {
					Debug.debug(e.getMessage());
				}
				if (failed[0]) {
					throw new DeviceException("convertHTML2image failed.");
				}
			}
		} catch (Exception e) {
			Debug.debug(e.getMessage());
			throw new DeviceException(-6,
					"sync1 convertHTML2image, failed.");
		}
		Debug.debug("printer sync1 convertHTML2image>>>>>");
		return bmpArr[0];
	}

	/**
	 * Delegates with the value that selects every page.
	 */
	@Override
	public void printPDF(InputStream pdf) throws DeviceException {
		printPDF(pdf, -31415926);
	}

	/**
	 * pageNumber is 1-based, and 0 or a value above the page count fails with -7. Each page is
	 * rendered at paper width, passed through resize and printed with printBitmap, so
	 * printBitmap's routing and recycling apply. An IOException fails with a DeviceException.
	 */
	@Override
	public void printPDF(InputStream pdf, int pageNumber) throws DeviceException {
		Debug.debug("<<<<<printer printPDF, pageNumber = " + pageNumber);
		checkNotOpened();
		checkNull(pdf);

		PDDocument document = null;
		try {
			Context context = POSTerminalImpl.getAndoridContext();
			// The loader is initialized with the application context before the document is
			// loaded.
			PDFBoxResourceLoader.init(context.getApplicationContext());
			document = PDDocument.load(pdf);
			PDFRenderer renderer = new PDFRenderer(document);
			int pageCount = document.getNumberOfPages();
			Debug.debug("printPDF getNumberOfPages = " + pageCount);
			// -31415926 means print every page
			if(pageNumber == -31415926){
				for (int i = 0; i < pageCount; i++) {
					Bitmap srcBitmap = createTargetPDFBitmap(renderer, i);
					Bitmap targetBitmap = resize(srcBitmap);
					// printBitmap takes the instance lock only for each page, so other calls can
					// run between pages.
					this.printBitmap(targetBitmap);
				}
			}else if(pageNumber > pageCount || pageNumber == 0){
				throw new DeviceException(-7, "Please check param: pageNumber="+pageNumber);
			}else{
				Bitmap srcBitmap = createTargetPDFBitmap(renderer, pageNumber-1);
				Bitmap targetBitmap = resize(srcBitmap);
				this.printBitmap(targetBitmap);
			}
			
			// Closed here and set to null so the finally block does not close it a second time.
			// The finally block closes it only when an exception skipped this line.
			document.close();
			document = null;

		} catch (IOException e) {
			Debug.debug(e.getMessage());
			throw new DeviceException("printPDF failed: " + e.getMessage());
		} finally {
			if (document != null) {
				try {
					document.close();
				} catch (Exception e) {
					Debug.debug(e.getMessage());
				}
			}
		}
		Debug.debug("printer printPDF>>>>>");
	}


	/**
	 * Scales both axes by the same factor so the width matches the paper: 384 dots on route 0, 576
	 * on the others. A 600 by 800 page gives a factor of 0.96 and a 576 by 768 result. The source
	 * is recycled only when it was scaled. An image already at the target width is returned as it
	 * is.
	 */
	private Bitmap resize(Bitmap image) {
		Debug.debug("printPDF resize srcBitmap.w=" + image.getWidth() + ",h=" + image.getHeight());
		int maxWidth = 384;
		float scaleFactor = 1;
		if (currentID == 1 || currentID == 2 || currentID == 3) {
            maxWidth = 576;
        }

		if (image.getWidth() == maxWidth) {
            return image;
        } else {
			scaleFactor = (float) maxWidth / image.getWidth();
		}

		int height = image.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(scaleFactor, scaleFactor);
		Bitmap dstBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
				height, matrix, false);
		image.recycle();
		Debug.debug("printPDF resize resultBitmap.w=" + dstBitmap.getWidth() + ",h=" + dstBitmap.getHeight());
		return dstBitmap;
	}

	/**
	 * Renders once at the default 72 DPI only to learn the page width, then renders again at the
	 * DPI that yields the paper width. A 612-point page gives 576 / 612 * 72, about 67.8 DPI, for
	 * a 576-pixel bitmap. An IOException is passed on to the caller.
	 */
	@SneakyThrows
	private Bitmap createTargetPDFBitmap(PDFRenderer renderer, int index) {
		Bitmap bitmap = null;
		try {
			bitmap = renderer.renderImage(index);
			float srcBitmapWidth = bitmap.getWidth(); 
			// DPI that renders the page at the printer's width
			float x = (currentID == 1 || currentID == 2 || currentID == 3 ? 576f : 384f) / srcBitmapWidth * 72f;
			bitmap = renderer.renderImageWithDPI(index, x);
        } catch (IOException e) {
            Debug.debug(e.getMessage());
            throw e;
        }
		return bitmap;
	}


	/**
	 * Only route 0 queries the hardware, passing both arrays to the native call. Route 1 fails
	 * with -2. Routes 2 and 3 return -999 without a query.
	 */
	@Override
	public int queryVoltage(int[] values, int[] ranges) throws DeviceException {
        Debug.debug("<<<<<printer queryVoltage");
        checkNotOpened();
        int result = -999;
        if (currentID == 0) {
            result = PrinterInterface.queryVoltage(values, ranges);
            if(result < 0){
                throwsExceptionByErrorResult(result);
            }
        } else if (currentID == 1) {
             throw new DeviceException(-2);
        }
        Debug.debug("printer queryVoltage>>>>>");
        return result;
    }

	/**
	 * Builds a new Format on every call. The lowercase values match setTextFormat because it
	 * compares ignoring case. checkNotOpened runs first, so on the adapter models this call can
	 * wait for the service.
	 */
	@Override
	public Format getDefaultParameters() {
		Debug.debug("<<<<<printer getDefaultParameters");
		checkNotOpened();

		Format format = new Format();
		format.setParameter("bold", "false");
		format.setParameter("size", "medium");
		format.setParameter("align", "left");
		format.setParameter("reverse", "false");
		format.setParameter("inversion", "false");
		Debug.debug("printer getDefaultParameters>>>>>");
		return format;
	}

	/**
	 * Reduces each route's status to 1 or 0. Route 0 maps native 0 to 0 and positive values to 1.
	 * Route 1 maps an adapter 0 to 1 and anything else to 0. Route 2 maps 24 to 1. Route 3 maps 0
	 * to 1. A RemoteException on route 1 is logged and the default of 1 is returned.
	 */
	@Override
	public int queryStatus() {
		Debug.debug("<<<<<printer queryStatus");
		checkNotOpened();
		int result = 1;
		if (currentID == 0) {
			int status = PrinterInterface.queryStatus();
			if (status < 0) {
                throwsExceptionByErrorResult(status);
            } else if (status == 0) {
                result = 0;
            } else {
                result = 1;
            }
		} else if (currentID == 1) {
			try {
				if (apiAdapterService.queryStatus() == 0) {
					result = 1;
				} else {
					result = 0;
				}
			} catch (RemoteException e) {
				Debug.debug(e.getMessage());
			}
		} else if (currentID == 2) {
			int rtn = mPrinter.getStatus();
            if (rtn == 24) {
                result = 1;
                Debug.debug("printer paper exist queryStatus>>>>>");
            } else {
                result = 0;
            }
		} else if (currentID == 3) {
			int rtn = msUsbPrinter.queryStatus();
			Debug.debug("printer PrintStatus result " + rtn);
            if (rtn == 0) {

                Debug.debug("printer paper exist queryStatus>>>>>");
                result = 1;
            } else {
                result = 0;
            }
        }
		Debug.debug("printer queryStatus>>>>>");
		return result;
	}

	/**
	 * Accepts type values 0 to 8 only. Any other value fails with -7.
	 */
	private void checkBarcodeType(int type) throws DeviceException {
		if (type != 0
				&& type != 1
				&& type != 2
				&& type != 3
				&& type != 4
				&& type != 5
				&& type != 6
                && type != 7
                && type != 8) {
			throw new DeviceException(-7);
		}

	}

	/**
	 * Deletes and rewrites one fixed PNG in the app's files directory, so it only ever holds the
	 * latest image. The quality argument is ignored for lossless PNG. Write errors are only
	 * logged, and the path is returned either way.
	 */
	public String saveBitmap(Bitmap bitmap) {
		File f = new File(POSTerminalImpl.getAndoridContext().getFilesDir() + "/printimg.png");

		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);

			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			Debug.debug(e.getMessage());
		}
		return f.getPath();
	}
}
