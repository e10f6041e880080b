/*
 * Adapts an RF card reader to the CPUCard interface. Each card operation is forwarded to the
 * RFCardReaderDeviceImpl given at construction and wrapped in debug log lines. connect() attaches
 * the card through the reader and builds an ATR from the reply, transmit calls go through the same
 * reader, and disconnect() detaches it. The ID values are fixed at construction and are returned
 * after a device.checkNotOpened() call.
 */
package com.meltatia.sdk.card.impl;

import com.meltatia.DeviceException;
import com.meltatia.card.ATR;
import com.meltatia.card.CPUCard;
import com.meltatia.sdk.rfcardreader.impl.RFCardReaderDeviceImpl;
import com.meltatia.sdk.util.ByteConvert2;
import com.meltatia.sdk.util.Debug;

public class CPUCardImpl implements CPUCard {

    private byte[] cardID;
    private byte[] cardIDInfo;
    private RFCardReaderDeviceImpl device;

    public CPUCardImpl(byte[] cardID,byte[] cardIDInfo,RFCardReaderDeviceImpl device){
        this.cardID = cardID;
        this.cardIDInfo = cardIDInfo;
        this.device = device;
    }

    @Override
    public ATR connect() throws DeviceException {
        Debug.debug("<<<<<CPUCard connect");
        byte[] resp = device.attach();
        byte[] historical = null;
        try {
        // Extract the historical bytes from the ATR (TS 0x3B/0x3F, T0 low nibble = count)
        if ((resp[0] == (byte) 0x3b) || (resp[0] == (byte) 0x3f)) {
            // A 0x60 high nibble in T0 requires exactly four bytes before the historical bytes.
            // For example, a 12-byte reply with T0 0x68 gives histLength 8 and rest 4, so the
            // trailing 8 bytes are taken. Any other total length yields null, and so does a TS
            // other than 0x3B/0x3F.
            if ((resp[1] & 0xf0) == 0x60) {
                int histLength = resp[1] & 0x0f;
                int rest = resp.length - histLength;
                if (rest == 4) {
                    historical = ByteConvert2.subByteArray(resp, rest, histLength);
                } else {
                    historical = null;
                }
            } else if ((resp[1] & 0xf0) == 0xe0) {
                // With a 0xE0 high nibble the header must be nine bytes long. For example, a
                // 20-byte reply with T0 0xEB gives 11 historical bytes starting at index 9.
                int histLength = resp[1] & 0x0f;
                int rest = resp.length - histLength;
                if (rest == 9) {
                    historical = ByteConvert2.subByteArray(resp, rest, histLength);
                } else {
                    historical = null;
                }
            }
        }
        } catch(Exception e) {
            // A null reply or one shorter than two bytes lands here, so an ATR is still built,
            // with null historical bytes, instead of failing.
            historical = null;
        }
        ATR atr = new ATR(resp,historical);
        Debug.debug("CPUCard connect>>>>>");
        return atr;
    }

    @Override
    public void disconnect() throws DeviceException {
        Debug.debug("<<<<< CPUCard disconnect");
        device.detach();
        Debug.debug(" CPUCard disconnect>>>>>");
    }

    @Override
    public int getCardStatus() {
        Debug.debug("<<<<< CPUCard getCardStatus");
        Debug.debug(" CPUCard getCardStatus>>>>>");
        return device.getCardStatus();
    }

    @Override
    public byte[] getID() {
        Debug.debug("<<<<<CPUCard getID");
        device.checkNotOpened();
        Debug.debug("CPUCard getID>>>>>");
        return cardID;
    }

    @Override
    public byte[] getIDInfo() {
        Debug.debug("<<<<<CPUCard getIDInfo");
        device.checkNotOpened();
        Debug.debug("CPUCard getIDInfo>>>>>");
        return cardIDInfo;
    }

    @Override
    public byte[] transmit(byte[] command) throws DeviceException {
        Debug.debug("<<<<< CPUCard transmit");
        byte[] response= device.transmit(command);
        Debug.debug(" CPUCard transmit>>>>>");
        return response;
    }

    @Override
    public byte[] transmit(byte[] command, int protocol) throws DeviceException {
        Debug.debug("<<<<< CPUCard transmit_level3");
        // Unlike the one-argument transmit, this passes the caller's protocol on to the reader's
        // transmit_level3.
        byte[] response = device.transmit_level3(command,protocol);
        Debug.debug(" CPUCard transmit_level3>>>>>");
        return response;
    }

    @Override
    public int getProtocol() throws DeviceException{
        // The protocol cannot be queried on this card type; every call throws a DeviceException
        // with code -2.
        throw new DeviceException(-2);
    }

}
