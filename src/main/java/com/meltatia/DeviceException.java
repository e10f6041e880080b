package com.meltatia;

/**
 * Thrown by the devices with a negative error code (see AbstractDevice) or a message.
 */
public class DeviceException extends RuntimeException {
    private int code;

    public DeviceException(int code) {
        this(code, "Device error, code = " + code);
    }

    public DeviceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DeviceException(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }
}
