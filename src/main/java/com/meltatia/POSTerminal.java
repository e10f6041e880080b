/*
 * Keeps a single process-wide terminal, created as POSTerminalImpl on the first getInstance call,
 * through which callers find devices and specs by name.
 */
package com.meltatia;

import android.content.Context;

import com.meltatia.sdk.impl.POSTerminalImpl;

/**
 * Entry point of the SDK: hands out the terminal's devices by name ("meltatia.device.printer" ...).
 */
public abstract class POSTerminal {
    protected static Context androidContext;
    private static POSTerminal instance;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized POSTerminal getInstance(Context context) {
        // Overwritten on every call, even after the instance exists, so androidContext holds the
        // most recent caller's context.
        androidContext = context;
        if (instance == null) {
            instance = new POSTerminalImpl();
        }
        return instance;
    }

    public abstract Device getDevice(String name);

    public abstract Device getDevice(String name, int logicalID);

    public abstract DeviceSpec getDeviceSpec(String name);

    public abstract TerminalSpec getTerminalSpec();

    public abstract boolean isDeviceExist(String name);

    public abstract String[] listDevices();
}
