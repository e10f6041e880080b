/*
 * Wraps a contact smart card reader so that one card object serves both as a CPU card (APDU
 * transmit) and as an SLE4442 memory card (verify, read, write). Each call is forwarded to the
 * SmartCardReaderDeviceImpl given at construction. connect() powers the card on and keeps the
 * parsed ATR in atrInfo, which getProtocol() later hands to the reader, so connect() should come
 * before getProtocol(). disconnect() powers the card off.
 */
package com.meltatia.sdk.card.impl;

import com.meltatia.DeviceException;
import com.meltatia.card.ATR;
import com.meltatia.card.CPUCard;
import com.meltatia.card.SLE4442Card;
import com.meltatia.sdk.smartcardreader.impl.SmartCardReaderDeviceImpl;
import com.meltatia.sdk.util.ByteConvert2;
import com.meltatia.sdk.util.Debug;

public class CPUOrMemoryCardImpl implements CPUCard, SLE4442Card  {
    private byte[] atr;
    private SmartCardReaderDeviceImpl device;
    /**
     * Set only by connect(). Until then it is null, and getProtocol() passes it to the reader as
     * is.
     */
    private ATR atrInfo;

    public CPUOrMemoryCardImpl(byte[] atr,SmartCardReaderDeviceImpl device){
        this.atr = atr;
        this.device = device;
    }

    @Override
    public ATR connect() throws DeviceException {
        Debug.debug("<<<<<CPUOrMemoryCard connect");
        byte[] resp = device.powerOn();
        // Starts as an empty array, not null. When TS matches but T0's high nibble is neither 0x6
        // nor 0xE, the ATR keeps this empty array, while every other failed path sets null.
        byte[] historical = new byte[0];
        try {
            // Extract the historical bytes from the ATR (TS 0x3B/0x3F, T0 low nibble = count)
            if ((resp[0] == (byte) 0x3b) || (resp[0] == (byte) 0x3f)) {
                // A 0x60 high nibble requires exactly four header bytes. For example, a 10-byte
                // reply with T0 0x66 gives 6 historical bytes starting at index 4.
                if ((resp[1] & 0xf0) == 0x60) {
                    int histLength = resp[1] & 0x0f;
                    int rest = resp.length - histLength;
                    if (rest == 4) {
                        historical = ByteConvert2.subByteArray(resp, rest, histLength);
                    } else {
                        historical = null;
                    }
                } else if ((resp[1] & 0xf0) == 0xe0) {
                    int histLength = resp[1] & 0x0f;
                    int rest = resp.length - histLength;
                    // Nine header bytes are required here; a reply of any other length drops the
                    // historical bytes to null.
                    if (rest == 9) {
                        historical = ByteConvert2.subByteArray(resp, rest, histLength);
                    } else {
                        historical = null;
                    }
                }
            } else {
                historical = null;
            }
        } catch(Exception e){
            // Covers a null or too-short reply from powerOn(), so connect() still returns an ATR
            // instead of throwing.
            historical = null;
        }
        atrInfo = new ATR(resp,historical);
        Debug.debug("CPUOrMemoryCard connect>>>>>");
        return atrInfo;
    }

    @Override
    public void disconnect() throws DeviceException {
        Debug.debug("<<<<< CPUOrMemoryCard disconnect");
        device.powerOff();
        Debug.debug("CPUOrMemoryCard disconnect >>>>>");
    }

    @Override
    public int getCardStatus() {
        Debug.debug("<<<<< CPUOrMemoryCard getCardStatus");
        return device.getCardStatus();
    }

    @Override
    public byte[] getID() {
        // Returns the ATR array passed to the constructor, not the one read by connect();
        // getIDInfo() returns the same array.
        device.checkNotOpened();
        return atr;
    }

    @Override
    public byte[] getIDInfo() {
        device.checkNotOpened();
        return atr;
    }


    @Override
    public byte[] transmit(byte[] command,int protocol) throws DeviceException{
        // A protocol-specific transmit is not offered on this card and always throws code -2;
        // transmit(byte[]) goes through the reader.
        throw new DeviceException(-2);
    }

    @Override
    public int getProtocol() throws DeviceException{
        Debug.debug("<<<<< CPUOrMemoryCard getProtocol");
        int protocol = device.getProtocol(atrInfo);
        Debug.debug("CPUOrMemoryCard getProtocol >>>>>");
        return protocol;
    }

    @Override
    public byte[] read(int offset, int length, int protocol) throws DeviceException {
        Debug.debug("<<<<< CPUOrMemoryCard read");
        byte[] data = device.read(offset,length,protocol);
        Debug.debug("CPUOrMemoryCard read >>>>>");
        return data;
    }

    @Override
    public byte[] transmit(byte[] command) throws DeviceException {
        Debug.debug("<<<<< CPUOrMemoryCard transmit");
        byte[] response = device.transmit(command);
        Debug.debug("CPUOrMemoryCard transmit >>>>>");
        return response;
    }

    @Override
    public boolean verify(byte[] pin) throws DeviceException {
        Debug.debug("<<<<< CPUOrMemoryCard verify");
        boolean verify = device.verify(pin);
        Debug.debug("CPUOrMemoryCard verify >>>>>");
        return verify;
    }

    @Override
    public void write(int offset, int length, byte[] writeBytes) throws DeviceException {
        Debug.debug("<<<<< CPUOrMemoryCard write");
        device.write(offset,length,writeBytes);
        Debug.debug("CPUOrMemoryCard write >>>>>");
    }

}
