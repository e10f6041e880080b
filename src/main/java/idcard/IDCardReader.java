package idcard;

import com.meltatia.Device;

/**
 * The ID card reader ("meltatia.device.idcardreader").
 */
public interface IDCardReader extends Device {
}
