/*
 * A FeliCa card found by a reader, driven by raw command bytes.
 */
package com.meltatia.card;

import com.meltatia.DeviceException;

public interface FelicaCard extends Card {
	byte[] transmit(byte[] cmd) throws DeviceException;
}
