/*
 * Wraps the native PIN-pad interface in the PINPadDevice and PINPadExtendDevice APIs, served as a
 * single lazily created instance. Most public operations follow one order: inherited state guards,
 * argument checks, for keyed operations a selectUserKey call that makes the key active on the
 * device, then the matching PINPadInterface native call, where a negative return is handed to
 * throwsExceptionByErrorResult. PIN entry goes through calculatePINBlockBody, either on the
 * caller's thread (waitForPinBlock) or on a ListenForPINBlockThread (listenForPinBlock). Both
 * paths share the operationResult and isCancel fields and the inherited isRun and isWaiting flags.
 * open and close set and reset the inherited isOpened flag around the native open and close calls.
 */
package com.meltatia.sdk.pinpad.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.meltatia.DeviceException;
import com.meltatia.OperationListener;
import com.meltatia.jniinterface.PINPadInterface;
import com.meltatia.jniinterface.PinPadCallbackHandler;
import com.meltatia.jniinterface.SDKConstant;
import com.meltatia.pinpad.KeyInfo;
import com.meltatia.pinpad.PINPadDevice;
import com.meltatia.pinpad.PINPadOperationResult;
import com.meltatia.pinpad.extend.PINPadExtendDevice;
import com.meltatia.sdk.common.SystemProperties;
import com.meltatia.sdk.helper.TerminalHelper;
import com.meltatia.sdk.impl.AbstractDevice;
import com.meltatia.sdk.impl.POSTerminalImpl;
import com.meltatia.sdk.util.ByteConvert2;
import com.meltatia.sdk.util.Debug;
import com.meltatia.sdk.util.ErrorCode;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * One object backs both interfaces, so the PIN-entry state and the cancel flag held here are
 * shared by every caller that gets it from getInstance.
 */
public class PINPadDeviceImpl extends AbstractDevice implements PINPadDevice, PINPadExtendDevice {
    /**
     * 缓存单例对象
     */
    private static PINPadDevice instance = null;

    /**
     * 密码处理结果
     */
    PINPadOperationResultImpl operationResult;
    /**
     * 用户是否已点击取消按钮
     */
    private boolean isCancel = false;
    /**
     * PINPAD密码键盘最小可接受的密码长度；
     */
    private static final int MIN_LENGTH = 4;
    /**
     * PINPAD密码键盘最大可接受的密码长度；
     * W1等设备最大可接受的密码长度为13；
     * Q1设备最大可接受的密码长度为14；
     */
    private static final int MAX_LENGTH_W1 = 13;
    /**
     * checkPINLength uses this limit for device types 1 and 4; type 0 and every other type get
     * MAX_LENGTH_W1.
     */
    private static final int MAX_LENGTH_Q1 = 14;
    /**
     * 动态密码键盘参数，表示1行
     */
    private static final int LINE_NUMBER_1 = 1;
    /**
     * 动态密码键盘参数，表示0行
     */
    private static final int LINE_NUMBER_0 = 0;
    private static final int MAX_FLAG =1;
    private static final int MIN_FLAG = 0;
    /**
     * CHARSET_SPLIT 用于键盘中W1字符表各项之间的分隔字符
     */
    private static final String CHARSET_SPLIT = "#";
    /**
     * CHAR_AND_STRING_SPLIT 用于键盘中W1字符表中内码与中文之间的分隔字符
     */
    private static final String CHAR_AND_STRING_SPLIT = "/";

    /**
     * W1键盘中文字符与内码的对应表
     */
    private static final String PINPAD_SHOW_CHARSETS_W1 = "0x80/请"
            + CHARSET_SPLIT + "0x81/输" + CHARSET_SPLIT + "0x82/入"
            + CHARSET_SPLIT + "0x83/密" + CHARSET_SPLIT + "0x84/码"
            + CHARSET_SPLIT + "0x85/余" + CHARSET_SPLIT + "0x86/额"
            + CHARSET_SPLIT + "0x87/元" + CHARSET_SPLIT + "0x88/您"
            + CHARSET_SPLIT + "0x89/的" + CHARSET_SPLIT + "0x8A/再"
            + CHARSET_SPLIT + "0x8B/金" + CHARSET_SPLIT + "0x8C/银"
            + CHARSET_SPLIT + "0x8D/联" + CHARSET_SPLIT + "0x8E/广"
            + CHARSET_SPLIT + "0x8F/东" + CHARSET_SPLIT + "0x90/深"
            + CHARSET_SPLIT + "0x91/圳" + CHARSET_SPLIT + "0x92/欢"
            + CHARSET_SPLIT + "0x93/迎" + CHARSET_SPLIT + "0x94/光"
            + CHARSET_SPLIT + "0x95/临" + CHARSET_SPLIT + "0x96/天"
            + CHARSET_SPLIT + "0x97/虹" + CHARSET_SPLIT + "0x98/商"
            + CHARSET_SPLIT + "0x99/场" + CHARSET_SPLIT + "0x9A/阳"
            + CHARSET_SPLIT + "0x9B/江" + CHARSET_SPLIT + "0x9C/农"
            + CHARSET_SPLIT + "0x9D/信" + CHARSET_SPLIT + "0x9E/主"
            + CHARSET_SPLIT + "0x9F/钥" + CHARSET_SPLIT + "0xA0/号"
            + CHARSET_SPLIT + "0xA1/错" + CHARSET_SPLIT + "0xA2/手"
            + CHARSET_SPLIT + "0xA3/机" + CHARSET_SPLIT + "0xA4/确"
            + CHARSET_SPLIT + "0xA5/认" + CHARSET_SPLIT + "0xA6/账"
            + CHARSET_SPLIT + "0xA7/单" + CHARSET_SPLIT + "0xA8/小"
            + CHARSET_SPLIT + "0xA9/灵" + CHARSET_SPLIT + "0xAA/通"
            + CHARSET_SPLIT + "0xAB/固" + CHARSET_SPLIT + "0xAC/话"
            + CHARSET_SPLIT + "0xAD/电" + CHARSET_SPLIT + "0xAE/可"
            + CHARSET_SPLIT + "0xAF/用" + CHARSET_SPLIT + "0xB0/户"
            + CHARSET_SPLIT + "0xB1/总" + CHARSET_SPLIT + "0xB2/积"
            + CHARSET_SPLIT + "0xB3/分" + CHARSET_SPLIT + "0xB4/续"
            + CHARSET_SPLIT + "0xB5/费";

    /**
     * Protected, so callers outside the package and its subclasses obtain the object through
     * getInstance. The constructor only fills the inherited ERROR_HARD_INFOS table, which maps
     * hardware error codes (0x11 to 0x2E) to English messages.
     */
    protected PINPadDeviceImpl() {
        Debug.debug("<<<<< PINPadDeviceImpl  PINPadDeviceImpl");
        // Double-brace initialisation: this builds an anonymous SparseArray subclass whose
        // instance initializer runs the put calls below.
        ERROR_HARD_INFOS = new SparseArray<String>() {
            {
                put(0x11, "access denied");
                put(0x12, "wrong command id");
                put(0x13, "wrong package length");
                put(0x14, "user cancel");
                put(0x15, "wrong length of field");
                put(0x20, "no key in this sector");
                put(0x21, "out of range of pin length");
                put(0x22, "failed in authentication");
                put(0x23, "wrong length of key");
                put(0x24, "wrong check value of session key");
                put(0x25, "failed in writing flash");
                put(0x26, "failed in reading flash");
                put(0x27, "no key in this field");
                put(0x28, "input is out legal range");
                put(0x29, "failed in checking integrity");
                put(0x2A, "failed in encrypting using aes key text");
                put(0x2B, "failed in decrypting using aes key");
                put(0x2C, "break rules about data sensitivity");
                put(0x2D, "failed in the process of calculating mac");
                put(0x2E, "data length is not aligned");
            }
        };
        Debug.debug(" PINPadDeviceImpl  PINPadDeviceImpl>>>>>");
    }

    /**
     * 输入密码核心方法体
     *
     * @param keyInfo     密钥信息
     * @param pan         当前银行卡的银行卡号
     * @param voicePrompt 是否语音提示
     * @param timeout     超时时间
     */
    @SuppressWarnings("WrongConstant")
    private void calculatePINBlockBody(KeyInfo keyInfo, String pan, boolean voicePrompt, int timeout) {
        // Replaced at the start of every entry. waitForPinBlock returns this field and the
        // listener thread passes it to handleResult, so each run begins with an empty result.
        operationResult = new PINPadOperationResultImpl();
        try {
            // The timeout check and key selection run before the device prompts. A DeviceException
            // from them, or from the entry itself, is caught below and turned into a result code
            // rather than thrown to the caller.
            checkTimeoutBefore(timeout);
            selectUserKey(keyInfo);
            // The native call takes the voice prompt as an int flag: 1 when prompting is on, 0
            // when it is off.
            int sound = voicePrompt ? 1 : 0;
            checkNotWaiting();
            byte[] pinBlock = inputPIN(pan, timeout, sound);
            // Code 1 marks success. It is set only if inputPIN returned without throwing, and it
            // is always set together with the trimmed PIN block.
            operationResult.setResultCode(1);
            operationResult.setPINBlock(pinBlock);
        } catch (DeviceException e) {
            Debug.debug(e.getMessage());
            // The exception is mapped to a negative or cancel result code, and no PIN block is set
            // on this path.
            dealWithDeviceException(e);
        }
        // A cancel request overrides whatever the call produced, even a PIN block already returned
        // by the device: the result becomes code 2 with no block. The flag is set by cancelRequest
        // and cleared here once applied, or by open().
        if (isCancel) {
            operationResult.setResultCode(2);
            operationResult.setPINBlock(null);
            isCancel = false;
        }

    }

    /**
     * 密码键盘最小可接受的密码长度必须等于或小于最大值。
     *
     * @param minLength 最小密码长度
     * @param maxLength 最大密码长度
     * @throws DeviceException
     */
    private void checkPINLength(int minLength, int maxLength)
            throws DeviceException {
        // getDeviceType is queried on each comparison. Types 1 and 4 allow up to 14 digits, and
        // all other types allow up to 13.
        int max;
        if (getDeviceType() == 1 || getDeviceType() == 4) {//Q1
            max = MAX_LENGTH_Q1;
        } else if (getDeviceType() == 0) {//W1
            max = MAX_LENGTH_W1;
        } else {
            max = MAX_LENGTH_W1;
        }
        // Example on a type 0 device: (4, 12) passes. (3, 12) fails on the minimum, (8, 6) fails
        // because min exceeds max, and (4, 14) fails because 14 exceeds 13. On type 1 the last
        // pair passes.
        if (minLength < MIN_LENGTH || minLength > maxLength
                || maxLength > max) {
            // -7 is the code this class uses for every rejected argument.
            throw new DeviceException(-7);
        }

    }

    /**
     * 密钥ID
     *
     * @param keyType keyType=1或5时，keyID表示密钥的索引，位于[00,49]区间
     *                其他keyType时，keyID只能为0、1或2;
     * @param keyID   密钥ID
     */
    private void checkUserKeyID(int keyType, int keyID) throws DeviceException {
        // Key types 1 and 5 take keyID as an index in 0..49. For example, keyID 50 is rejected
        // with -7.
        if (keyType == 1 || keyType == 5) {
            if (keyID < 0 || keyID > 49) {
                throw new DeviceException(-7);
            }
        } else {
            // All other key types accept only 0, 1 or 2. Any other value fails with -7 before the
            // terminal type is checked.
            if (keyID != 0 && keyID != 1 && keyID != 2) {
                throw new DeviceException(-7);
            }
            // On terminals that isExternal counts as external (terminal types 3 and 0), keyID 2
            // passes the first check but is then rejected with -2 rather than -7.
            if (isExternal()) {
                if (keyID != 0 && keyID != 1) {
                    throw new DeviceException(-2);
                }
            }
        }
    }

    /**
     * 将显示字符串转换为byte[]
     *
     * @param showStr 显示字符串
     * @return 转换后的byte[]
     */
    private byte[] convert2ByteArray(String showStr) {
        // Null content stays null, and showText then passes it on with the length getArryLength
        // reports. Otherwise the result holds one byte per UTF-16 char on type 0 devices.
        byte[] showStrByteArray;
        if (showStr != null) {
            // Sized to the char count, because the loop below writes exactly one byte per char.
            showStrByteArray = new byte[showStr.length()];
            if (getDeviceType() == 0) {//W1 中英文键盘，需要处理中文
                //中文字符按W1字符表转换为键盘内码，其他字符直接转换
                Map<String, Byte> mapCharSet = getCharSetInW1();
                for (int i = 0; i < showStr.length(); i++) {
                    // isChineseChar tests a single char against U+4E00..U+9FA5. Only chars in that
                    // range are looked up in the table.
                    if (isChineseChar(String.valueOf(showStr.charAt(i)))) {
                        // A Chinese character missing from the W1 table is cast like other
                        // characters.
                        Byte b = mapCharSet.get(String.valueOf(showStr.charAt(i)));
                        // When the table has an entry, that entry's code is used. When it does
                        // not, the cast keeps only the low 8 bits of the UTF-16 value.
                        showStrByteArray[i] = b != null ? b : (byte) showStr.charAt(i);
                    } else {
                        // ASCII characters keep their value. Any other char outside the Chinese
                        // range is truncated to its low byte.
                        showStrByteArray[i] = (byte) showStr.charAt(i);
                    }
                }
            } else {//其他设备走通用逻辑
                // Devices other than type 0 skip the table and use the shared string2ByteArray
                // conversion.
                showStrByteArray = string2ByteArray(showStr);
            }
        } else {
            showStrByteArray = null;
        }
        return showStrByteArray;
    }

    /**
     * 处理密码键盘输入失败报错码
     *
     * @param e 设备错误异常
     */
    private void dealWithDeviceException(DeviceException e) {
        // Maps DeviceException codes to PIN result codes: -5 becomes -2, -9 becomes 2 (the same
        // code a cancel produces), -11 becomes -4, and anything else, including the -7 and -2
        // validation failures, becomes -3.
        int code = e.getCode();
        switch (code) {
            case -5:
                operationResult.setResultCode(-2);
                break;
            case -9:
                operationResult.setResultCode(2);
                break;
            case -11:
                operationResult.setResultCode(-4);
                break;
            default:
                operationResult.setResultCode(-3);
                break;
        }
    }

    /**
     * 密码键盘同时处理结构中软错误码和硬错误码
     *
     * @param result 错误码
     * @throws DeviceException 设备错误异常
     */
    private void dealWithFailedResultBothSoftAndHardERROR(int result) throws DeviceException {
        // result is the negative native return from calculatePINBlock. ErrorCode splits it into a
        // software code and a hardware code, and the branches below are tried in this order.
        int softFailedCode = ErrorCode.transfer2SoftWareErrorCode(result);
        if (softFailedCode == -13) {
            // Software code -13 becomes -5, which dealWithDeviceException reports as result -2.
            throw new DeviceException(-5);
        } else if (softFailedCode == -110 || softFailedCode == -202) {//超时
            // Software codes -110 and -202 become -11, which dealWithDeviceException reports as
            // result -4.
            throw new DeviceException(-11);
        } else if (ErrorCode.transfer2HardWareErrorCode(result) == -1) {
            // A hardware code of -1 becomes -9, which dealWithDeviceException reports as result 2,
            // the same code a cancel produces.
            throw new DeviceException(-9);
        } else {
            // Every other failure is thrown with only a message that carries the raw code. No code
            // argument is passed to the constructor here.
            throw new DeviceException("Operation error! Error code = " + result);
        }
    }

    /**
     * W1设备下返回对应的中文列表Map
     *
     * @return W1设备下对应的中文列表Map
     */
    private Map<String, Byte> getCharSetInW1() {
        // Splitting on "#" gives entries such as "0x80/请". Splitting an entry on "/" gives the hex
        // text and the character, the character becomes the map key, and Integer.decode parses the
        // hex. For example, 0x80 parses to 128, which the byte cast stores as -128.
        Map<String, Byte> mapString2Byte = new HashMap<>();

        for(String charToString : PINPAD_SHOW_CHARSETS_W1.split(CHARSET_SPLIT)) {
            String[] splitArr = charToString.split(CHAR_AND_STRING_SPLIT);
            mapString2Byte.put(splitArr[1], (byte) (Integer.decode(splitArr[0])).intValue());
        }
        return mapString2Byte;
    }

    /**
     * 获取单例对象
     *
     * @return 返回对象单例
     */
    public static PINPadDevice getInstance() {
        // Created on the first call and returned unchanged on every later call. There is no lock
        // around the null check.
        if (instance == null)
            instance = new PINPadDeviceImpl();
        return instance;
    }

    /**
     * 输入密码体
     *
     * @param panData     当前银行卡的银行卡号
     * @param timeout     超时时间
     * @param voicePrompt 是否语音提示
     * @return 返回密码的blockData值
     * @throws DeviceException 设备错误异常
     */
    private byte[] inputPIN(String panData, int timeout, int voicePrompt) throws DeviceException {
        // 32 bytes are reserved for the block. A non-negative native return is the number of bytes
        // written, and subByteArray trims the buffer to that length.
        byte[] pinBlockBuffer = new byte[32];
        // getBytes uses the platform default charset. The native call receives the PAN bytes and
        // their count.
        byte[] pan = panData.getBytes();
        int result = PINPadInterface.calculatePINBlock(pan, pan.length,
                pinBlockBuffer, timeout, voicePrompt);
        // dealWithFailedResultBothSoftAndHardERROR throws on every branch, so the trim below runs
        // only for non-negative results.
        if (result < 0) {
            dealWithFailedResultBothSoftAndHardERROR(result);
        }
        return ByteConvert2.subByteArray(pinBlockBuffer, result);
    }

    /**
     * 判断是否是中文字符串
     *
     * @param chinese 字符串
     * @return true是中文字符串 false 非中文字符串
     */
    private boolean isChineseChar(String chinese) {
        // The pattern is compiled on each call. find() is true if any char matches, but
        // convert2ByteArray passes strings of one char.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        return p.matcher(chinese).find();
    }

    private boolean isExternal() {
        // Terminal types 3 and 0 count as external. checkUserKeyID uses this to narrow the allowed
        // key IDs.
        return TerminalHelper.getTerminalType() == 3 || TerminalHelper.getTerminalType() == 0;
    }

    /**
     * 设置密码长度的范围，最小长度和最大长度
     *
     * @param length 密码长度
     * @param type   0表示最小长度，1表示最大长度
     */
    private void setPinLength(int length, int type) {
        // type 0 sets the minimum and type 1 sets the maximum, matching the two calls in
        // setPINLength.
        int code = PINPadInterface.setPinLength(length, type);
        if (code < 0) {
            throwsExceptionByErrorResult(code);
        }
    }

    /**
     * Order matters here: guards, key validation, MAC flag conversion and the data check all run
     * before selectUserKey, so bad input fails without changing the active key on the device.
     */
    @Override
    public byte[] calculateMac(KeyInfo keyInfo, int nMACFlag, byte[] data)
            throws DeviceException {
        checkNotOpened(); // 检查设备状态
        checkPending(); // 检查状态如果不为未响应，则抛出异常
        checkKeyInfo(keyInfo); // 检查密钥信息，不合法则抛出异常
        Log.e("DEBUG", "calculateMac nMACFlag = " + nMACFlag);
        // Converts the public MAC flag to the native algorithm code, for example flag 2 to 0 and
        // flag 919 to 2. Any other flag fails with -7.
        int algorithm = checkAndConvertMacFlag(nMACFlag);
        Log.e("DEBUG", "calculateMac algorithm = " + algorithm);
        checkNull(data); // 检查mac计算数据是否为空，为空则抛出异常
        selectUserKey(keyInfo);
        // 32-byte output buffer, trimmed below to the length the native call returns.
        byte[] outData = new byte[32];
        int result = PINPadInterface.calculateMac(data, data.length, algorithm, outData);

        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        return ByteConvert2.subByteArray(outData, result);
    }

    /**
     * Only raises isCancel. The native entry already in progress is not interrupted here.
     * calculatePINBlockBody reads the flag once the native call returns and then reports code 2
     * with no block.
     */
    @Override
    public void cancelRequest() {
        Debug.debug("<<<<<pinpad cancelRequest");
        checkNotOpened();
        checkNotRun();
        checkNotWaiting();
        isCancel = true;
        Debug.debug("pinpad cancelRequest>>>>>");
    }

    /**
     * Checks the key info, selects the key, then passes both PIN buffers and the counter array to
     * the native changePin. A non-negative native result is returned as is.
     */
    @Override
    public int changePin(KeyInfo keyInfo, byte[] cardNo, byte[] oldPWData, byte[] newPWData,
                         int[] counter, int nTimeoutMS) throws DeviceException {
        Debug.debug("<<<<<pinpad changePin cardNum.length=" + cardNo.length + ",pinOld.length=" + oldPWData.length + ",pinNew.length=" + newPWData.length + ",lengthResult.length=" + counter.length + ",timeout=" + nTimeoutMS);
        checkNotOpened();
        checkPending();
        checkKeyInfo(keyInfo);

        checkNull(cardNo);
        checkNull(oldPWData);
        checkNull(newPWData);
        checkNull(counter);
        selectUserKey(keyInfo);
        int result = PINPadInterface.changePin(cardNo, oldPWData, newPWData,
                counter, nTimeoutMS);
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        Debug.debug("pinpad changePin,result=" + result + ">>>>>");
        return result;
    }

    /**
     * Type 0 devices accept exactly 8 bytes. For example, a 16-byte array fails with -7 there,
     * while other device types accept any non-null length.
     */
    public void checkEncrptData(byte[] data) throws DeviceException {
        checkNull(data);
        if (getDeviceType() == 0) {
            if (data.length != 8) {

                throw new DeviceException(-7);
            }
        }
    }

    /**
     * Accepts key types 1 to 5 and algorithms 4, 5 and 8. The key ID range depends on the key
     * type, so checkUserKeyID needs keyType, which is checked first.
     */
    public void checkKeyInfo(KeyInfo keyInfo) throws DeviceException {
        checkNull(keyInfo); // 检查密钥信息是否为空，为空则抛出异常
        if (keyInfo.keyType != 4
                && keyInfo.keyType != 2
                && keyInfo.keyType != 3
                && keyInfo.keyType != 1
                && keyInfo.keyType != 5) {
            throw new DeviceException(-7); // 密钥类型有问题抛出异常
        }
        checkIntLess0(keyInfo.masterKeyID); // 检查主密钥索引
        checkUserKeyID(keyInfo.keyType, keyInfo.keyID); // 检查用户密钥索引
        checkIntLess0(keyInfo.algorithm);// 检查运算方法
        // The same three values are later converted by checkAndConvertSelectKeyAlgorithm, so that
        // conversion's -7 branch is not reached through this path.
        if (keyInfo.algorithm != 4
                && keyInfo.algorithm != 5
                && keyInfo.algorithm != 8) {
            throw new DeviceException(-7);
        }
    }

    /**
     * 清除两行文字记录
     *
     * @throws DeviceException 设备错误异常
     */
    @Override
    public void clearText() throws DeviceException {
        // Sends null content to each line. convert2ByteArray turns null into a null array, which
        // the device takes as an empty line.
        Debug.debug("<<<<<pinpad clearText");
        showText(LINE_NUMBER_0, null);
        showText(LINE_NUMBER_1, null);
        Debug.debug("pinpad clearText>>>>>");
    }

    @Override
    public synchronized void close() {
        Debug.debug("<<<<<pinpad close");
        checkNotOpened();
        // An entry still waiting is marked cancelled first, so its result comes out as code 2.
        if (isWaiting) {
            cancelRequest();
        }
        // The flags are reset before the native close, so the object counts as closed even if the
        // native call then fails.
        isOpened = false;
        isRun = false;
        isWaiting = false;
        int result = PINPadInterface.close();
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        Debug.debug("pinpad close>>>>>");
    }

    /**
     * Same order as changePin: the key is selected before the native call receives the card
     * number, the PIN block buffer, the timeout and the flag.
     */
    @Override
    public int createPin(KeyInfo keyinfo, byte[] cardNo, byte[] saPinBlock,
                         int timeout, int flag) throws DeviceException {
        Debug.debug("<<<<<pinpad createPin cardNum.length=" + cardNo.length + ",pinBlockBuffer.length=" + saPinBlock.length + ",timeout=" + timeout + ",flag=" + flag);
        checkNotOpened();
        checkPending();
        checkKeyInfo(keyinfo);
        checkNull(cardNo);
        checkNull(saPinBlock);
        selectUserKey(keyinfo);
        int result = PINPadInterface.createPin(cardNo, saPinBlock,
                timeout, flag);

        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }

        Debug.debug("pinpad createPin,result=" + result + ">>>>>");
        return result;
    }

    /**
     * Runs checkEncrptData, which checks the data length by device type, then selects the key and
     * encrypts into a 255-byte buffer trimmed to the returned length.
     */
    @Override
    public byte[] encryptData(KeyInfo keyInfo, byte[] data) throws DeviceException {
        checkNotOpened();
        checkPending();
        checkKeyInfo(keyInfo);
        checkEncrptData(data);

        selectUserKey(keyInfo);
        byte[] outData = new byte[255];
        int result = PINPadInterface.encrypt(data, data.length, outData);
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        return ByteConvert2.subByteArray(outData, result);
    }

    /**
     * A non-negative native return is passed back as the count. attrib is handed to the native
     * call as given.
     */
    @Override
    public int getDukptStatus(int nDukptKeyID, byte[] attrib)
            throws DeviceException {
        Debug.debug("<<<<<pinpad getDukptStatus");
        checkNotOpened();
        checkPending();
        checkIntLess0(nDukptKeyID);
        checkNull(attrib);
        Debug.debug("pinpad getDukptStatus dukptID = " + nDukptKeyID);
        int count = PINPadInterface.getDukptStatus(nDukptKeyID, attrib);
        Debug.debug("pinpad getDukptStatus,result=" + count + ">>>>>");
        if (count < 0) {
            throwsExceptionByErrorResult(count);
        }
        return count;
    }

    @Override
    public byte[] getMasterKeyCheckValue(int masterKeyID, int algorithm) {
        Debug.debug("<<<<<pinpad getMasterKeyCheckValue");
        checkNotOpened();
        checkPending();
        checkIntLess0(masterKeyID);
        checkIntLess0(algorithm);
        byte[] checkValue = new byte[8];
        int result = PINPadInterface.getMKCheckValue(masterKeyID, algorithm,
                checkValue, 8);
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        Debug.debug("pinpad getMasterKeyCheckValue>>>>>");
        return checkValue;
    }

    @Override
    public int getMkStatus(int masterKeyID) {
        Debug.debug("<<<<<pinpad getMkStatus");
        checkNotOpened();
        checkPending();
        checkIntLess0(masterKeyID);
        Log.e("DEBUG", "getMkStatus mkId = " + masterKeyID);
        int status = PINPadInterface.getMkStatus(masterKeyID);
        Debug.debug("pinpad getMkStatus,result=" + status + ">>>>>");
        if (status < 0) {
            throwsExceptionByErrorResult(status);
        }
        return status;

    }


    @Override
    public String getSN() {
        Debug.debug("<<<<<pinpad getSN");
        checkNotOpened();
        checkPending();
        byte[] sns = new byte[128];
        int length = PINPadInterface.getSerialNo(sns);
        if (length < 0) {
            throwsExceptionByErrorResult(length);
        }
        sns = ByteConvert2.subByteArray(sns, length);
        String resultStr = new String(sns);
        Debug.debug("pinpad getSN>>>>>:" + resultStr);
        return resultStr;
    }

    @Override
    public byte[] getSessionKeyCheckValue(int masterKeyID, int sessionKeyID,
                                          int algorithm) {
        Debug.debug("<<<<<pinpad getSessionKeyCheckValue");
        checkNotOpened();
        checkPending();
        checkIntLess0(masterKeyID);
        checkIntLess0(sessionKeyID);
        checkIntLess0(algorithm);
        byte[] checkValue = new byte[8];
        int result = PINPadInterface.getSKCheckValue(masterKeyID, sessionKeyID,
                algorithm, checkValue, 8);
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        Debug.debug("pinpad getSessionKeyCheckValue>>>>>");
        return checkValue;
    }

    @Override
    public int getSkStatus(int masterKeyID, int sessionKeyID) {
        Debug.debug("<<<<<pinpad getMkStatus");
        checkNotOpened();
        checkPending();
        checkIntLess0(masterKeyID);
        checkIntLess0(sessionKeyID);
        Log.e("DEBUG", "getSkStatus mkId = " + masterKeyID + "skID = " + sessionKeyID);
        int status = PINPadInterface.getSkStatus(masterKeyID, sessionKeyID);
        Debug.debug("pinpad getSkStatus,result=" + status + ">>>>>");
        if (status < 0) {
            throwsExceptionByErrorResult(status);
        }
        return status;
    }

    @Override
    public byte[] getTransportKeyCheckValue(int transportKeyID, int algorithm) {
        Debug.debug("<<<<<pinpad getTransportKeyCheckValue keyID=" + transportKeyID + ", checkType=" + algorithm);
        checkNotOpened();
        checkPending();
        checkIntLess0(transportKeyID);
        checkIntLess0(algorithm);
        byte[] checkValue = new byte[16];
        int result = PINPadInterface.getTKCheckValue(transportKeyID, algorithm,
                checkValue, 16);
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        Debug.debug("pinpad getTransportKeyCheckValue>>>>>");
        return checkValue;
    }

    /**
     * 开线程执行输入密码方法
     *
     * @param keyInfo     密钥信息
     * @param pan         cardNo
     * @param voicePrompt 是否语音
     * @param listener    监听器
     * @param timeout     超时时间
     * @throws DeviceException 设备错误异常
     */
    @Override
    public synchronized void listenForPinBlock(KeyInfo keyInfo, String pan, boolean voicePrompt, OperationListener listener, int timeout) throws DeviceException {
        checkNotOpened(); // 检查设备状态
        checkPending(); // 检查状态如果不为未响应，则抛出异常
        checkKeyInfo(keyInfo); // 检查密钥信息，不合法则抛出异常
        checkNull(pan);
        checkNull(listener);
        // Normalised before the thread starts, so the thread receives the converted timeout.
        timeout = checkAndTransferTimeout(timeout);
        isRun = true;
        isWaiting = true;
        new ListenForPINBlockThread(keyInfo, pan, voicePrompt, listener, timeout).start();
    }

    /**
     * 选择PinBlock格式;
     *
     * @param nPinBlockFormat 所选的PinBlock格式，范围[0,5]
     * @return 接口返回值；如果为负数则代表错误；
     * @throws DeviceException 设备错误异常
     */
    @Override
    public int selectPinblockFormat(int nPinBlockFormat) throws DeviceException {
        // The accepted PIN block formats are 0 to 5. The native return is passed back when it is
        // not negative.
        Debug.debug("<<<<<pinpad selectPinblockFormat");
        checkNotOpened();
        checkPending();

        checkIntRange(nPinBlockFormat, 0, 5);
        int result = PINPadInterface.selectPinblockFormat(nPinBlockFormat);
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        Debug.debug("pinpad selectPinblockFormat,result=" + result + ">>>>>");
        return result;
    }

    @Override
    public void open() {
        // Opens the default index 0.
        open(0);
    }

    /**
     * 选择密钥
     *
     * @param keyInfo 密钥信息
     * @throws DeviceException 设备错误异常
     */
    protected void selectUserKey(KeyInfo keyInfo) throws DeviceException {
        // Converts algorithm 4, 5 or 8 to native code 0, 1 or 2.
        int algorithm = checkAndConvertSelectKeyAlgorithm(keyInfo.algorithm);//算法

        int result;
        // Key types 1 and 5 address the key by keyID alone, and masterKeyID is ignored. For
        // example, keyType 1, keyID 10, algorithm 4 sends selectKey(1, 10, 0, 0), while keyType 2,
        // masterKeyID 3, keyID 1, algorithm 5 sends selectKey(2, 3, 1, 1).
        if (keyInfo.keyType == 1
                || keyInfo.keyType == 5) {
            // keyType为1或5时，只传keyID，第二个索引填0
            result = PINPadInterface.selectKey(keyInfo.keyType,
                    keyInfo.keyID, 0, algorithm);
        } else {
            // 否则传入masterKeyID和keyID
            result = PINPadInterface.selectKey(
                    keyInfo.keyType, keyInfo.masterKeyID,
                    keyInfo.keyID, algorithm);
        }
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
    }

    /**
     * 设置是否允许不输入密码直接确认（绕过PIN输入）。
     *
     * @param flag 是/否（yes/no）允许未输入字符而直接确认PIN
     * @return 是否设置成功
     * @throws DeviceException 设备错误异常
     */
    @Override
    public boolean setAllowByPass(boolean flag) throws DeviceException {
        Debug.debug("<<<<<pinpad setAllowByPass");
        checkNotOpened();
        checkPending();

        checkNull(flag);
        Debug.debug("setAllowByPass allow = " + flag);
        // The boolean is sent as 1 or 0.
        int result = PINPadInterface.setAllowBypassPinFlag(flag ? 1 : 0);
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        Debug.debug("pinpad setAllowByPass,result=" + result + ">>>>>");
        return result >= 0;
    }

    /**
     * 设置GUI，自定义键盘
     *
     * @param nFlag            配置标志
     * @param guiConfingBuffer 配置数据
     * @return 是否设置成功
     * @throws DeviceException 设备错误异常
     */
    @Override
    public boolean setGUIConfiguration(int nFlag, byte[] guiConfingBuffer) throws DeviceException {
        Debug.debug("<<<<<pinpad setGUIConfiguration");
        checkNotOpened();
        checkPending();
        checkIntLess0(nFlag);
        checkNull(guiConfingBuffer);
        Log.e("DEBUG", "setGUIConfiguration nFlag = " + nFlag);
        // The whole buffer length is passed, so callers size the array to exactly the
        // configuration data.
        int nGuiSize = guiConfingBuffer.length;

        int ret = PINPadInterface.setGUIConfiguration(nFlag, guiConfingBuffer, nGuiSize);
        Debug.debug("pinpad setGUIConfiguration,result=" + ret + ">>>>>");
        if (ret < 0) {
            throwsExceptionByErrorResult(ret);
        }
        return ret >= 0;
    }

    @Override
    public void setPINLength(int minLength, int maxLength) throws DeviceException {
        Debug.debug("<<<<<pinpad setPINLength");
        checkNotOpened();
        checkPending();

        // Limits are checked against the device type before anything is written. The minimum is
        // set before the maximum, and these are two separate native calls, so a failing second
        // call leaves the new minimum in place.
        checkPINLength(minLength, maxLength);
        setPinLength(minLength, 0);
        setPinLength(maxLength, 1);
        Debug.debug("pinpad setPINLength>>>>>");
    }

    /**
     * 设置密码键盘回调处理对象
     *
     * @param pinpadCallbackHandler 回调处理对象
     * @return 是否成功
     * @throws DeviceException 设备错误异常
     */
    @Override
    public boolean setupCallbackHandler(PinPadCallbackHandler pinpadCallbackHandler) throws DeviceException {
        Debug.debug("<<<<<pinpad setupCallbackHandler");
        checkNotOpened();
        checkPending();
        checkNull(pinpadCallbackHandler);
        Debug.debug("setupCallbackHandler handler = " + pinpadCallbackHandler);
        int ret = PINPadInterface.setupCallbackHandler(pinpadCallbackHandler);
        if (ret < 0) {
            throwsExceptionByErrorResult(ret);
        }
        Debug.debug("pinpad setupCallbackHandler,result=" + ret + ">>>>>");
        return ret >= 0;
    }

    @Override
    public void showText(int lineNumber, String content) throws DeviceException {
        // Shows the text without a voice prompt.
        showText(lineNumber, content, false);
    }

    @Override
    public void updateMasterKey(int masterKeyID, byte[] cipherTextMasterKey, byte[] checkValue) throws DeviceException {
        checkNotOpened();
        checkPending();
        checkIntLess0(masterKeyID);
        checkNull(cipherTextMasterKey);
        checkNull(checkValue);
        checkMasterKeyLength(cipherTextMasterKey);
        checkMasterKeyLength(checkValue);
        int result = PINPadInterface.updateMasterKey(masterKeyID,
                cipherTextMasterKey, cipherTextMasterKey.length,
                checkValue, checkValue.length);
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }

    }

    @Override
    public void updateMasterKeyWithCheck(int masterKeyID,
                                         byte[] cipherTextMasterKey, byte[] checkValue, int algorithm)
            throws DeviceException {
        Debug.debug("<<<<<pinpad updateMasterKeyWithCheck");
        checkNotOpened();
        checkPending();
        checkIntLess0(masterKeyID);
        checkNull(cipherTextMasterKey);
        checkNull(checkValue);
        int result = PINPadInterface.updateCipherMasterKeyE(masterKeyID,
                cipherTextMasterKey, cipherTextMasterKey.length,
                checkValue, checkValue.length, algorithm);
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        Debug.debug("pinpad updateMasterKeyWithCheck>>>>>");
    }

    @Override
    public void updateUserKey(int masterKeyID, int keyID,
                              byte[] cipherTextUserKey, int checkType, byte[] checkValue)
            throws DeviceException {
        checkNotOpened();
        checkPending();
        checkIntLess0(masterKeyID);
        checkIntLess0(keyID);
        checkNull(cipherTextUserKey);
        checkCheckType(checkType);
        if (checkType == 0) {
            updateUserKey(masterKeyID, keyID, cipherTextUserKey);
        } else {
            checkNull(checkValue);
            int result = PINPadInterface.updateUserKeyWithCheck(masterKeyID,
                    keyID, cipherTextUserKey, cipherTextUserKey.length,
                    keyID, checkValue, checkValue.length);
            if (result < 0) {
                throwsExceptionByErrorResult(result);
            }
        }
    }

    @Override
    public void updateUserKeyWithCheck(int masterKeyID, int keyID,
                                       byte[] cipherTextUserKey, int checkKeyID, byte[] checkValue,
                                       int algorithm) throws DeviceException {
        Debug.debug("<<<<<pinpad updateUserKeyWithCheck");
        checkNotOpened();
        checkPending();
        checkIntLess0(masterKeyID);
        checkIntLess0(keyID);
        checkNull(cipherTextUserKey);
        checkIntLess0(checkKeyID);
        checkNull(checkValue);
        int result = PINPadInterface.updateUserKeyWithCheckE(masterKeyID,
                keyID, cipherTextUserKey, cipherTextUserKey.length,
                checkKeyID, checkValue, checkValue.length, algorithm);
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        Debug.debug("pinpad updateUserKeyWithCheck>>>>>");
    }

    @Override
    public int updateUserKeyWithTR31Format(int masterKeyID, int userKeyId,
                                           byte[] tr31key) {
        Debug.debug("<<<<<pinpad updateUserKeyWithTR31Format");
        checkNotOpened();
        checkPending();
        checkIntLess0(masterKeyID);
        checkIntLess0(userKeyId);
        Log.e("DEBUG", "updateUserKeyWithTR31Format masterKeyID = " + masterKeyID + ", userKeyID" + userKeyId);

        int result = PINPadInterface.updateUserKeyWithTR31Format(masterKeyID,
                userKeyId, tr31key, tr31key.length);

        Debug.debug("pinpad updateUserKeyWithTR31Format,result=" + result + ">>>>>");
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        return result;
    }

    @Override
    public boolean verifyResponseMac(KeyInfo keyInfo, byte[] data,
                                     int macFlag, byte[] mac, int timeout) throws DeviceException {
        Debug.debug("<<<<<pinpad verifyResponseMac");
        checkNotOpened();
        checkPending();
        checkKeyInfo(keyInfo);
        Log.e("DEBUG", "verifyResponseMac nMACFlag = " + macFlag);
        int algorithm = checkAndConvertMacFlag(macFlag);
        Log.e("DEBUG", "verifyResponseMac algorithm = " + algorithm);
        checkNull(data);
        checkNull(mac);
        selectUserKey(keyInfo);
        int result = PINPadInterface.verifyResponseMac(data, data.length,
                algorithm, mac, mac.length, timeout);
        Debug.debug("pinpad verifyResponseMac,result=" + result + ">>>>>");
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        return result == 1;
    }

    @Override
    public PINPadOperationResult waitForPinBlock(KeyInfo keyInfo, String pan, boolean voicePrompt, int timeout) throws DeviceException {
        synchronized (this) {
            checkNotOpened(); // 检查设备状态
            checkPending(); // 检查状态如果不为未响应，则抛出异常
            checkKeyInfo(keyInfo); // 检查密钥信息，不合法则抛出异常
            checkNull(pan);
            timeout = checkAndTransferTimeout(timeout);
            isRun = true;
            isWaiting = true;
        }
        calculatePINBlockBody(keyInfo, pan, voicePrompt, timeout);

        // The flags are cleared after the entry finishes. The returned object is the shared field
        // that calculatePINBlockBody just set.
        isWaiting = false;
        isRun = false;
        return operationResult;
    }

    /**
     * 在线程中执行输入密码方法并回调结果
     */
    private class ListenForPINBlockThread extends Thread {
        KeyInfo keyInfo;
        String pan;
        boolean voicePrompt;
        OperationListener listener;
        int timeout;

        public ListenForPINBlockThread(KeyInfo keyInfo, String pan, boolean voicePrompt, OperationListener listener, int timeout) {
            this.keyInfo = keyInfo;
            this.pan = pan;
            this.voicePrompt = voicePrompt;
            this.listener = listener;
            this.timeout = timeout;
        }

        /**
         * Runs the same body as waitForPinBlock, then passes the shared result to the inherited
         * handleResult together with the listener.
         */
        @Override
        public void run() {
            calculatePINBlockBody(keyInfo, pan, voicePrompt, timeout);

            handleResult(listener, operationResult);
        }
    }



    @Override
    public synchronized void open(int index) {
        Debug.debug("<<<<<pinpad open:" + index);
        checkOpened();
        checkDefaultID(index);
        int result = PINPadInterface.open();
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        } else {
            isOpened = true;
            // Clears a cancel left over from a previous session, so the first entry after opening
            // is not reported as cancelled.
            isCancel = false;
            currentID = index;
        }
        Debug.debug("pinpad open>>>>>");
    }

    /**
     * 在指定行显示文本
     *
     * @param lineNumber 哪一行
     * @param content    输入的内容
     * @param voicePrompt  voicePrompt 是否有声音提示0代表无声音提示，1代表有声音提示
     */
    @Override
    public void showText(int lineNumber, String content, boolean voicePrompt) throws DeviceException {
        Debug.debug("<<<<<pinpad showText");
        checkNotOpened();
        checkPending();
        if (lineNumber != LINE_NUMBER_0 && lineNumber != LINE_NUMBER_1) {
            throw new DeviceException(-7);
        }
        byte[] data = convert2ByteArray(content);//将字符串转换为byte数组

        int length = getArryLength(data);
        // The voice prompt is sent as 1 or 0, the same convention as PIN entry.
        int ret = PINPadInterface.showText(lineNumber, data, length, (voicePrompt ? 1 : 0));
        if (ret < 0) {
            throwsExceptionByErrorResult(ret);
        }
        Debug.debug("pinpad showText>>>>>");
    }

    @Override
    public byte[] decryptData(KeyInfo keyInfo, byte[] data, int mode,
                              byte[] initialData, int dataLen) {
        return new byte[0];
    }

    /**
     * Same checks as the two-argument encryptData, plus mode 0..3, non-null initialData and a
     * non-negative dataLen. The result is trimmed from a 255-byte buffer.
     */
    @Override
    public byte[] encryptData(KeyInfo keyInfo, byte[] dataToBeEncrypted,
                              int nMode, byte[] initialData, int dataLen) throws DeviceException {
        Debug.debug("<<<<<pinpad encryptData");
        checkNotOpened();
        checkPending();
        checkKeyInfo(keyInfo);
        checkEncrptData(dataToBeEncrypted);
        checkMode(nMode);
        checkNull(initialData);
        checkIntLess0(dataLen);
        selectUserKey(keyInfo);
        byte[] outData = new byte[255];
        int result = PINPadInterface.encryptWithMode(dataToBeEncrypted, outData, nMode, initialData, dataLen);
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
        Debug.debug("pinpad encryptData>>>>>");
        return ByteConvert2.subByteArray(outData, result);
    }

    @Override
    public byte[] getRandom(int length) throws DeviceException {
        throw new DeviceException(-2);
    }

    @Override
    public void listenForOfflinePin(boolean voicePrompt, OperationListener listener,
                                    int timeout) {

    }

    @Override
    public PINPadOperationResult waitForOfflinePin(boolean voicePrompt, int timeout) {
        return null;
    }

    @Override
    public boolean setGUIConfiguration(String settingName, String settingValue)
            throws DeviceException {
        Debug.debug("<<<<<pinpad setGUIConfiguration key= " + settingName + ", value=" + settingValue);
        Context mContext = POSTerminalImpl.getAndoridContext();
        Intent intent = new Intent();
        String pinpadUIName = SDKConstant.getPinpadUIName();
        String pinpadUIService = SDKConstant.getPinpadUIService();
        ComponentName componentName = new ComponentName(pinpadUIName, pinpadUIService);

        intent.setComponent(componentName);
        intent.setAction("android.intent.action.PINPAD_STATUS_CHANGED");
        // The "sound" setting (matched case-insensitively) is sent as a boolean extra.
        // Boolean.parseBoolean gives true only for "true" in any case. All other settings are sent
        // as strings.
        if (settingName.equalsIgnoreCase("sound")) {
            boolean value = Boolean.parseBoolean(settingValue);
            intent.putExtra(settingName, value);
        } else {
            intent.putExtra(settingName, settingValue);
        }

        Random random = new Random();
        int token = Math.abs(random.nextInt());
        String pkg = mContext.getPackageName();

        intent.putExtra("token", token);
        intent.putExtra("cmd", "config");
        intent.putExtra("package", pkg);
        Debug.debug("pinpad setGUIConfiguration,token=" + token + ",package=" + pkg);
        mContext.sendBroadcast(intent);

        // 轮询系统属性等待设置结果，最多500毫秒
        long begin = System.currentTimeMillis();
        boolean ret = false;

        // Sleeps 50 ms between reads for up to 500 ms, about ten reads. If no matching success
        // arrives in that time, the method returns false.
        while ((System.currentTimeMillis()-begin)<500) {
            SystemClock.sleep(50);
            // When the property is unset, "1,-2" is read instead, and it is acted on only if its
            // first field equals the token.
            String value = SystemProperties.get("wp.pinpad.ui.config.result", "1,-2");
            String sp[] = value.split(",");
            // Replies for other tokens are ignored. Status 0 returns true, -1 keeps polling, -2
            // throws -2, and any other status is ignored until time runs out.
            if(sp[0].equals(""+token)){
                if(sp[1].equals("0")){
                    ret = true;
                    break;
                }else if(sp[1].equals("-1")){
                    Debug.debug("pinpad setGUIConfiguration setting ing...");
                }else if(sp[1].equals("-2")){
                    throw new DeviceException(-2,"The version is too low and does not implement this feature");
                }
            }
        }
        Debug.debug("pinpad setGUIConfiguration :"+ret+">>>>>");
        return ret;
    }


    @Override
    public void updateUserKey(int masterKeyID, int keyID,
                              byte[] cipherTextUserKey) throws DeviceException {
        checkNotOpened();
        checkPending();
        checkIntLess0(masterKeyID);
        checkIntLess0(keyID);
        checkNull(cipherTextUserKey);
        int result = PINPadInterface.updateUserKey(masterKeyID, keyID,
                cipherTextUserKey, cipherTextUserKey.length);
        if (result < 0) {
            throwsExceptionByErrorResult(result);
        }
    }

    @Override
    public void updateUserKey(int masterKeyID, int keyID,
                              byte[] cipherTextUserKey, int checkType, byte[] checkValue,
                              KeyInfo keyInfo) throws DeviceException {
        Debug.debug("<<<<<pinpad updateUserKey keyInfo");
        checkNotOpened();
        checkPending();
        checkIntLess0(masterKeyID);
        checkIntLess0(keyID);
        checkNull(cipherTextUserKey);
        checkCheckType(checkType);
        if (checkType == 0) {
            selectUserKey(keyInfo);
            updateUserKey(masterKeyID, keyID, cipherTextUserKey);
        } else {
            checkNull(checkValue);
            selectUserKey(keyInfo);
            int result = PINPadInterface.updateUserKeyWithCheck(masterKeyID,
                    keyID, cipherTextUserKey, cipherTextUserKey.length,
                    keyID, checkValue, checkValue.length);
            if (result < 0) {
                throwsExceptionByErrorResult(result);
            }
        }
        Debug.debug("pinpad updateUserKey keyInfo>>>>>");
    }

    /**
     * Public MAC flag to native algorithm: 2 maps to 0, 3 to 3, 1 to 1 and 919 to 2. Any other
     * value fails with -7.
     */
    private int checkAndConvertMacFlag(int macFlag) throws DeviceException {
        int algorithm;
        if (macFlag == 2) {
            algorithm = 0;
        } else if (macFlag == 3) {
            algorithm = 3;
        } else if (macFlag == 1) {
            algorithm = 1;
        } else if (macFlag == 919) {
            algorithm = 2;
        } else {
            throw new DeviceException(-7);
        }
        return algorithm;
    }

    /**
     * Key algorithm 4, 5 or 8 maps to native code 0, 1 or 2. Any other value fails with -7.
     */
    private int checkAndConvertSelectKeyAlgorithm(int algorithm) throws DeviceException {
        int result;
        if (algorithm == 4) {
            result = 0;
        } else if (algorithm == 5) {
            result = 1;
        } else if (algorithm == 8) {
            result = 2;
        } else {
            throw new DeviceException(-7);
        }
        return result;
    }

    /**
     * Modes 0 to 3 are accepted for encryptWithMode. Any other value fails with -7.
     */
    private void checkMode(int mode) throws DeviceException {
        if (mode != 0 && mode != 1 && mode != 2 && mode != 3) {
            throw new DeviceException(-7);
        }
    }

    /**
     * checkType 0 means an update without a check value and 1 means a checked update. Any other
     * value fails with -7.
     */
    protected void checkCheckType(int checkType) throws DeviceException {
        if (checkType != 0 && checkType != 1) {
            throw new DeviceException(-7);
        }
    }

}
