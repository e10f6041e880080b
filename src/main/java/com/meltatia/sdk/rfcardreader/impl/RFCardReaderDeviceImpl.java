/*
 * Presents a contactless card reader as one shared device object that forwards each operation to
 * static native calls in RFCardInterface and passes any negative return code to
 * throwsExceptionByErrorResult. A card wait follows one path: the public wait or listen method
 * sets the run and waiting flags under the object lock, and the body then starts a search and
 * blocks on RFCardInterface.rfcardinterfaceLock. It then reads the event id and builds a card
 * object from the event data and the queried card type. Each thread keeps its own wait result in
 * operationResult, and DeviceException codes are mapped onto result codes there. Block, value and
 * transmit calls run checkNotOpened first; transmit also runs checkNotConnected unless the last
 * card found was typed FELICA_CARD.
 */
package com.meltatia.sdk.rfcardreader.impl;

import android.util.Log;

import com.meltatia.DeviceException;
import com.meltatia.OperationListener;
import com.meltatia.card.Card;
import com.meltatia.card.MoneyValue;
import com.meltatia.jniinterface.RFCardInterface;
import com.meltatia.rfcardreader.RFCardReaderDevice;
import com.meltatia.rfcardreader.RFCardReaderOperationResult;
import com.meltatia.sdk.card.impl.CPUOrMifareCardImpl;
import com.meltatia.sdk.card.impl.FelicaCardImpl;
import com.meltatia.sdk.card.impl.MifareCardImpl;
import com.meltatia.sdk.card.impl.MifareUltralightCardImpl;
import com.meltatia.sdk.impl.AbstractDevice;
import com.meltatia.sdk.util.ByteConvert;
import com.meltatia.sdk.util.ByteConvert2;
import com.meltatia.sdk.util.Debug;
import com.meltatia.sdk.util.StringUtility;

import lombok.SneakyThrows;

public class RFCardReaderDeviceImpl extends AbstractDevice implements
		RFCardReaderDevice
{

	/**
	 * Created eagerly; because the constructor is protected, code outside this package and its
	 * subclasses can reach the device only through getInstance.
	 */
	private static RFCardReaderDevice instance = new RFCardReaderDeviceImpl();

	/**
	 * Each wait body stores a fresh result here at its start, and waitForCardPresent and
	 * waitForCardAbsent return whatever object this thread holds when the body ends.
	 */
	final ThreadLocal<RFCardReaderOperationResultImpl> operationResult = new ThreadLocal<RFCardReaderOperationResultImpl>();

	protected RFCardReaderDeviceImpl()
	{

	}

	public static RFCardReaderDevice getInstance()
	{
		return instance;
	}

	private final void checkAbsentPending() throws DeviceException
	{
		if (isRunAbsent)
		{
			throw new DeviceException(-3);
		}
	}

	/**
	 * Throws while isConnected is true, so attach refuses a second attach until detach or close
	 * clears the flag.
	 */
	private void checkConnected() throws DeviceException
	{
		if (isConnected)
		{
			throw new DeviceException(-1);
		}
	}

	private void checkDetach() throws DeviceException
	{
		if (isDetach)
		{
			throw new DeviceException(-1);
		}
	}

	/**
	 * For event id 0 it falls through to getCard, 3 becomes a -9 cancel, and any id other than 0,
	 * 1 or 3 becomes -10, which dealWithDeviceException maps to result -3. For id 1 it waits 10
	 * ms, ends the search, waits up to 200 ms more and then calls checkSearchEndEvent, which
	 * throws -11 on every path, so id 1 always ends with result code -4.
	 */
	private void checkEvent() throws DeviceException
	{

		Log.d("DEBUG", "checkEvent event = "
				+ RFCardInterface.notifyEvent.eventID);
		switch (RFCardInterface.notifyEvent.eventID)
		{

		case 1:
			tempEventID = 1;
			try
			{
				// Object.wait needs this monitor; the caller already holds it, and Java monitors
				// are reentrant, so entering it again here does not block.
				synchronized (RFCardInterface.rfcardinterfaceLock)
				{
					RFCardInterface.rfcardinterfaceLock.wait(10);
					searchEnd();
					waitCardEvent();
					checkSearchEndEvent();
				}
			} catch (DeviceException e)
			{
				e.printStackTrace();
				throw e;
			} catch (InterruptedException e)
			{
				Debug.debug(e.getMessage());
				throw new DeviceException(-10);
			}
			break;

		case 3:
			throw new DeviceException(-9, "ERR_CANCEL");

		case 0:
			break;

		default:
			throw new DeviceException(-10);
		}

	}

	private void checkNotConnected() throws DeviceException
	{
		if (!isConnected)
		{
			throw new DeviceException(-1);
		}

	}

	private final void checkNotWaitingAbsent() throws DeviceException
	{
		if (!isWaitingAbsent)
		{
			throw new DeviceException(-1);
		}
	}

	private final void checkNotWaitingPresent() throws DeviceException
	{
		if (!isWaitingPresent)
		{
			throw new DeviceException(-1);
		}
	}

	private final void checkPresentPending() throws DeviceException
	{
		if (isRunPresent)
		{
			throw new DeviceException(-3);
		}
	}

	/**
	 * Every branch throws -11 with ERR_TIME_OUT, including the branch for a null notifyEvent; only
	 * ids 3 and 1 also reset tempEventID to -1.
	 */
	private void checkSearchEndEvent() throws DeviceException
	{
		Debug.debug("rfcard checkSearchEndEvent");
		if (RFCardInterface.notifyEvent == null)
		{
			Debug.debug("rfcard checkSearchEndEvent RFCardInterface.notifyEvent null");
			throw new DeviceException(-11);
		}
		switch (RFCardInterface.notifyEvent.eventID)
		{

		case 3:
			tempEventID = -1;
			throw new DeviceException(-11, "ERR_TIME_OUT");

		case 1:
			tempEventID = -1;
			throw new DeviceException(-11, "ERR_TIME_OUT");

		default:
			throw new DeviceException(-11, "ERR_TIME_OUT");
		}

	}

	/**
	 * Copies the arrays in argument order into one new array. Every argument must be non-null, or
	 * the length loop throws NullPointerException. For example, four 16-byte blocks give one
	 * 64-byte array.
	 */
	private byte[] combine(byte[]... byteArrays)
	{
		int size = 0;
		for (byte[] byteArray : byteArrays)
		{
			size += byteArray.length;
		}
		byte[] destination = new byte[size];
		int i = 0;
		for (byte[] byteArray : byteArrays)
		{
			for (byte element : byteArray)
			{
				destination[i] = element;
				i++;
			}
		}
		return destination;
	}

	/**
	 * Maps a DeviceException code onto the current thread's result: -11 to -4, -9 to 2, -6 to -1
	 * and any other code to -3. operationResult must already be set on this thread, because get
	 * would otherwise return null. waitUntilCardAbsent depends on this mapping, since it reads a
	 * -11 timeout back as -4.
	 */
	private void dealWithDeviceException(DeviceException de)
	{
		switch (de.getCode())
		{
		case -11:
			operationResult.get().setResultCode(-4);
			break;

		case -9:
			operationResult.get().setResultCode(2);
			break;

		case -6:
			operationResult.get().setResultCode(-1);
			break;

		default:
			operationResult.get().setResultCode(-3);
			break;
		}
	}

	/**
	 * Returns false only when the native code is negative and throwsExceptionByErrorResult returns
	 * normally; in every other case it returns true.
	 */
	private boolean decrement(int sector, int block, int purseValue)
	{
		int result = RFCardInterface.decrement(sector, block, purseValue);
		boolean flag = true;
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
			flag = false;
		}
		return flag;
	}

	/**
	 * Reads the card ID from notifyEvent.eventData, so it must run right after a wait that left
	 * notifyEvent set. An errMultiCard or UNKNOWN_CARD result from queryInfo falls to the default
	 * case and yields CPUOrMifareCardImpl. The chosen type stays in currentCardType for transmit.
	 */
	private Card getCard() throws DeviceException
	{
		byte[] EventData = RFCardInterface.notifyEvent.eventData;
		byte[] cardID = RFCardUtil.getCardID(EventData);
		if (cardID == null)
		{
			throw new DeviceException("Card ID in EventData is null!");
		}

		int cardType = queryInfo();
		currentCardType = cardType;
		switch (cardType)
		{
		case CPU_CARD:
			return new CPUOrMifareCardImpl(cardID, EventData, this);

		case MIFARE_CARD:
		{
			return new MifareCardImpl(cardID, EventData, this);
		}
		case MIFARE_ULTRALIGHT_CARD:
			return new MifareUltralightCardImpl(cardID, EventData, this);
		case FELICA_CARD:
			return new FelicaCardImpl(cardID, EventData, this);
		default:
			return new CPUOrMifareCardImpl(cardID, EventData, this);
		}
	}

	/**
	 * Rounds milliseconds up to whole seconds. For example, 2500 gives 2, and the 500 remainder
	 * adds 1, so the result is 3; 2000 gives exactly 2.
	 */
	private final int getWaitAbsentTimes(int time)
	{
		int resultTime = time / 1000;
		if (time % 1000 != 0)
		{
			resultTime = resultTime + 1;
		}
		return resultTime;
	}

	/**
	 * Same contract as decrement: the result is false only if the native call fails and
	 * throwsExceptionByErrorResult returns.
	 */
	private boolean increment(int sector, int block, int purseValue)
	{
		int result = RFCardInterface.increment(sector, block, purseValue);
		boolean flag = true;
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
			flag = false;
		}
		return flag;
	}

	/**
	 * Reports only the RFCardInterface.isCallBackCalled flag; no native query is made here.
	 */
	private boolean isCardPresent()
	{
		Log.d("DEBUG", "RFCardInterface.isCallBackCalled: "
				+ RFCardInterface.isCallBackCalled);
		return RFCardInterface.isCallBackCalled;
	}

	/**
	 * Wakes one thread blocked in waitForDetach; detach clears isDetach before calling this, so
	 * the loop of the woken thread exits.
	 */
	private void notifyDetach()
	{
		synchronized (detachObject)
		{
			detachObject.notify();
		}
	}

	/**
	 * Unlike queryInfo, this returns the raw one-element type array and throws instead of
	 * returning a code. The DeviceException after throwsExceptionByErrorResult makes a negative
	 * native result always end in an exception, and a nonzero cardNumber[0] also throws.
	 */
	private int[] queryCardType() throws DeviceException
	{
		int[] cardNumber = new int[1];
		int[] cardType = new int[1];
		int result = RFCardInterface.queryInfo(cardNumber, cardType);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
			throw new DeviceException("int[] queryCardType() Exception");
		} else
		{
			if (cardNumber[0] != 0)
			{
				throw new DeviceException("Has more card~!");
			}
		}
		return cardType;
	}

	/**
	 * Never throws for a native failure. A negative result gives UNKNOWN_CARD (-255), and a
	 * nonzero cardNumber[0] gives errMultiCard (-1). Otherwise the raw type is mapped: for
	 * example, 0x0100 gives CPU_CARD, 0x0007 gives MIFARE_CARD and 0x0300 gives FELICA_CARD, while
	 * any unlisted value gives UNKNOWN_CARD.
	 */
	private int queryInfo()
	{

		int[] cardNumber = new int[1];
		int[] cardType = new int[1];

		int result = RFCardInterface.queryInfo(cardNumber, cardType);

		if (result < 0)
		{
			return UNKNOWN_CARD;
		}

		if (cardNumber[0] != 0)
		{
			return errMultiCard;
		}

		switch (cardType[0])
		{
		case 0x0000:
		case 0x0100:
			return CPU_CARD;
		case 0x0001:
		case 0x0002:
		case 0x0003:
			return MIFARE_CARD;
		case 0x0004:
		case 0x0005:
			return MIFARE_ULTRALIGHT_CARD;
		case 0x0200:
		case 0x0300:
			return FELICA_CARD;
		case 0x0006:
		case 0x0007:
		case 0x0008:
		case 0x0009:
			return MIFARE_CARD;

		}
		return UNKNOWN_CARD;
	}

	private void restore(int sector, int block)
	{
		int result = RFCardInterface.restore(sector, block);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		}

	}

	/**
	 * Passes the mode stored by open, which stays -1 until an open succeeds; the second argument
	 * is always 1.
	 */
	private void searchBegin(int waitTimeout)
	{
		int finalResult = RFCardInterface.searchBegin(currentMode, 1,
				waitTimeout);

		if (finalResult < 0)
		{
			throwsExceptionByErrorResult(finalResult);
		}
	}

	private void searchEnd()
	{
		Debug.debug("<<<<<rfcard searchEnd");
		int result = RFCardInterface.searchEnd();
		Debug.debug("rfcard searchEnd>>>>>");
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		}

	}

	private void transfer(int sector, int block)
	{
		int result = RFCardInterface.transfer(sector, block);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		}
	}

	/**
	 * The caller must hold rfcardinterfaceLock, or Object.wait throws
	 * IllegalMonitorStateException. notifyEvent is cleared and the wait lasts at most 200 ms; the
	 * checkSearchEndEvent call that follows throws whether or not an event arrived.
	 */
	private void waitCardEvent() throws DeviceException, InterruptedException
	{

		Debug.debug("<<<<<rfcard waitCardEvent");
		checkNotWaitingPresent();
		RFCardInterface.notifyEvent = null;
		RFCardInterface.rfcardinterfaceLock.wait(200);
		Debug.debug("rfcard waitCardEvent>>>>>>");
	}

	/**
	 * When no card is flagged present, the result is 1 at once; otherwise waitUntilCardAbsent
	 * polls. Its nested waitForCardPresent calls replace this thread's operationResult. So the 1
	 * set on success, or the mapped code set on failure, lands on the newest object, and that
	 * object is what waitForCardAbsent returns.
	 */
	private void waitForCardAbsentBody(int timeout)
	{
		Debug.debug("<<<<<rfcard waitForCardAbsentBody");
		operationResult.set(new RFCardReaderOperationResultImpl());

		try
		{

			checkTimeoutBefore(timeout);

			if (isCardPresent())
			{
				waitUntilCardAbsent(timeout);
			}
			operationResult.get().setResultCode(1);
		} catch (DeviceException e)
		{
			Debug.debug(e.getMessage());
			dealWithDeviceException(e);
		}
		Debug.debug("rfcard waitForCardAbsentBody>>>>>>");
	}

	/**
	 * searchBegin and waitUntilCardPresent share one hold of rfcardinterfaceLock, which the wait
	 * needs. getCard runs after the lock is released. An InterruptedException skips the code
	 * mapping and sets -1 directly.
	 */
	private void waitForCardPresentBody(int timeout)
	{
		Debug.debug("<<<<<rfcard waitForCardPresentBody");
		operationResult.set(new RFCardReaderOperationResultImpl());

		Card card = null;
		try
		{
			checkTimeoutBefore(timeout);
			RFCardInterface.clear();
			synchronized (RFCardInterface.rfcardinterfaceLock)
			{
				searchBegin(timeout);
				waitUntilCardPresent();
			}
			card = getCard();
			// The saved ID becomes the reference card that the next waitUntilCardAbsent compares
			// each poll against.
			tempCardID = StringUtility.byteArray2String(card.getID());
			Debug.debug("rfcard waitForCardPresentBody: card.getID() = "
					+ tempCardID);
			operationResult.get().setResultCode(1);
			operationResult.get().setCard(card);
		} catch (DeviceException e)
		{
			Debug.debug(e.getMessage());
			dealWithDeviceException(e);
		} catch (InterruptedException e)
		{
			Debug.debug(e.getMessage());
			operationResult.get().setResultCode(-1);
		}
		Debug.debug("rfcard waitForCardPresentBody>>>>>>");
	}

	/**
	 * SneakyThrows lets the DeviceException leave without a throws clause. The while loop waits
	 * again on any wakeup that happens while isDetach is still true. When this is called from
	 * close, the object lock stays held for the whole wait.
	 */
	@SneakyThrows
	private void waitForDetach()
	{
		try
		{
			synchronized (detachObject)
			{
				while (isDetach)
				{
					this.detachObject.wait();
				}
			}
		} catch (InterruptedException e)
		{

			throw new DeviceException("Wait operation is interrupted!");
		}
	}

	/**
	 * Polls for the card in 200 ms steps. Result 1 means the same card is still in the field.
	 * Result -4 means no card was found, so it is absent and the method returns. Any other code
	 * polls again. The timeout is checked after every poll that does not report the card absent.
	 */
	private void waitUntilCardAbsent(int leftTime) throws DeviceException
	{

		Debug.debug("<<<<<rfcard waitUntilCardAbsent, timeout = " + leftTime);
		checkNotWaitingAbsent();
		long startTime = System.currentTimeMillis();
		// tempCardID comes from the last successful present wait; if it is null, the first card
		// this loop sees becomes the reference.
		String firstCardId = tempCardID;

		for (;;)
		{
			// Each poll blocks at most 200 ms. If another present wait is running,
			// checkPresentPending makes this call throw -3, which leaves the loop.
			RFCardReaderOperationResult result = waitForCardPresent(200);
			if (result.getResultCode() == 1)
			{
				String currentCardId = StringUtility
						.byteArray2String(result.getCard().getID());

				checkNotWaitingAbsent();
				if (firstCardId == null)
				{
					firstCardId = currentCardId;
				}
				// A different card in the field throws -9, which dealWithDeviceException turns
				// into result 2.
				if (!currentCardId.equals(firstCardId))
				{
					tempCardID = null;
					throw new DeviceException(-9, "ERR_CANCEL");
				}

				long tempTime = System.currentTimeMillis();
				// Example: with leftTime 3000, a card that is still present 3001 ms after
				// startTime ends the loop with -11, which maps to result -4.
				if (tempTime > startTime + leftTime)
				{
					throw new DeviceException(-11, "ERR_TIME_OUT");
				}
				continue;
			}
			if (result.getResultCode() == -4)
			{
				Debug.debug("rfcard waitUntilCardAbsent>>>>>>");
				return;
			}
			// Codes other than 1 and -4, such as -3, keep polling until the same deadline passes.
			if (System.currentTimeMillis() > startTime + leftTime)
			{
				throw new DeviceException(-11, "ERR_TIME_OUT");
			}

		}
	}

	/**
	 * The caller must hold rfcardinterfaceLock. If isWaitingPresent is already false, the search
	 * that searchBegin started is ended before the exception is rethrown.
	 */
	private void waitUntilCardPresent() throws DeviceException,
			InterruptedException
	{

		Debug.debug("<<<<<rfcard waitUntilCardPresent");
		try
		{
			checkNotWaitingPresent();
		} catch (DeviceException e)
		{
			searchEnd();
			throw e;
		}

		RFCardInterface.notifyEvent = null;
		// This wait has no timeout. checkEvent then reads notifyEvent.eventID, so notifyEvent must
		// be set again before this wait returns.
		RFCardInterface.rfcardinterfaceLock.wait();
		checkEvent();
		Debug.debug("rfcard waitUntilCardPresent>>>>>>");

	}

	/**
	 * checkConnected runs under the object lock, but isConnected is set only after the native
	 * attach, outside that lock. The 255-byte buffer is cut to the length the native call returns.
	 */
	public byte[] attach() throws DeviceException
	{
		Debug.debug("<<<<<rfcard attach");
		checkNotOpened();
		synchronized (this)
		{
			checkConnected();
		}
		byte[] atrBuffer = new byte[255];
		int result = RFCardInterface.attach(atrBuffer);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		} else
		{
			isConnected = true;
			atrBuffer = ByteConvert2.subByteArray(atrBuffer, result);
		}
		Debug.debug("rfcard attach>>>>>>");
		return atrBuffer;
	}

	/**
	 * Cancels the wait operation and returns immediately.
	 */
	@Override
	public void cancelRequest()
	{
		Debug.debug("<<<<<rfcard cancelRequest");
		// checkNotRun throws -4 unless a run flag is set, and checkNotWaiting throws -1 unless a
		// waiting flag is set; only then are the native cancel, searchEnd and notifyForWait
		// reached.
		checkNotOpened();
		checkNotRun();
		checkNotWaiting();
		RFCardInterface.notifyCancel();
		searchEnd();
		isWaitingAbsent = false;
		notifyForWait();
		Debug.debug("rfcard cancelRequest>>>>>>");
	}

	@Override
	@SneakyThrows
	protected void checkNotRun()
	{
		if (!isRunPresent && !isRunAbsent)
		{
			throw new DeviceException(-4);
		}

	}

	@Override
	@SneakyThrows
	protected void checkNotWaiting()
	{
		if (!isWaitingPresent && !isWaitingAbsent)
		{
			throw new DeviceException(-1);
		}

	}

	@Override
	@SneakyThrows
	protected void checkPending()
	{
		// The reverse of checkNotRun: this throws -3 while either run flag is set, so getMode
		// fails during any wait.
		if (isRunPresent || isRunAbsent)
		{
			throw new DeviceException(-3);
		}
	}

	/**
	 * Close the logical connection with the device.
	 */
	@Override
	public synchronized void close()
	{
		Debug.debug("<<<<<rfcard close");
		checkNotOpened();

		Log.d("DEBUG", "isWaitingPresent = " + isWaitingPresent);

		// Pending waits are cancelled before any flag is reset.
		if (isWaitingPresent || isWaitingAbsent)
		{
			cancelRequest();
		}

		// Blocks until a detach on another thread finishes; detach is not synchronized, so it can
		// still complete while this holds the object lock.
		if (isDetach)
		{
			waitForDetach();
		}

		// The flags are reset before the native close, so they end up cleared whatever close
		// returns.
		isConnected = false;
		isDetach = false;
		isWaitingAbsent = false;
		isWaitingPresent = false;
		isRunAbsent = false;
		isRunPresent = false;
		isOpened = false;

		int result = RFCardInterface.close();
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		}
		Debug.debug("rfcard close>>>>>>");
	}

	public boolean decreaseValue(int sector, int block, int amount)
	{
		checkNotOpened();
		checkIntLess0(sector);
		checkIntLess0(block);
		checkIntLess0(amount);
		// The value change runs restore, then decrement, then transfer on the same block; transfer
		// runs after decrement whatever flag holds.
		restore(sector, block);
		boolean flag = decrement(sector, block, amount);
		transfer(sector, block);
		return flag;
	}

	public void detach() throws DeviceException
	{
		Debug.debug("<<<<<rfcard detach");
		checkNotOpened();
		checkNotConnected();
		// isConnected is cleared before checkDetach and before the native call, so it stays false
		// even if either of them fails.
		isConnected = false;
		checkDetach();
		// isDetach marks a native detach in progress for close. It is cleared, and waiters are
		// woken, before the result is checked.
		isDetach = true;
		int result = RFCardInterface.detach();
		isDetach = false;
		notifyDetach();
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		}
		Debug.debug("rfcard detach>>>>>>");
	}

	/**
	 * Returns 0 when a card is flagged present and attached, 1 when it is present but not
	 * attached, and 2 when the callback flag is false.
	 */
	public int getCardStatus()
	{
		checkNotOpened();
		if (isCardPresent())
		{
			return (isConnected) ? 0 : 1;
		} else
		{
			return 2;
		}
	}

	/**
	 * Returns the running mode the device works on.
	 */
	@Override
	public int getMode()
	{
		checkNotOpened();
		checkPending();
		return currentMode;
	}

	public boolean increaseValue(int sector, int block, int amount)
	{
		checkNotOpened();
		checkIntLess0(sector);
		checkIntLess0(block);
		checkIntLess0(amount);
		restore(sector, block);
		// transfer runs after increment whatever flag holds, as in decreaseValue.
		boolean flag = increment(sector, block, amount);
		transfer(sector, block);
		return flag;
	}

	@Override
	public synchronized void listenForCardAbsent(OperationListener listener,
			int leftTime) throws DeviceException
	{
		Debug.debug("<<<<<rfcard listenForCardAbsent");
		checkNotOpened();
		checkAbsentPending();
		checkNull(listener);
		leftTime = checkAndTransferTimeout(leftTime);
		// The flags are set before the thread starts, so a repeated listen or wait on this object
		// fails checkAbsentPending at once.
		isRunAbsent = true;
		isWaitingAbsent = true;
		new WaitForCardAbsentThread(listener, leftTime).start();
		Debug.debug("rfcard listenForCardAbsent>>>>>>");
	}

	@Override
	public synchronized void listenForCardPresent(OperationListener listener,
			int waitTimeout) throws DeviceException
	{

		Debug.debug("<<<<<rfcard listenForCardPresent");
		checkNotOpened();
		checkPresentPending();
		checkNull(listener);
		waitTimeout = checkAndTransferTimeout(waitTimeout);
		// The same ordering as listenForCardAbsent, guarded by checkPresentPending.
		isRunPresent = true;
		isWaitingPresent = true;
		new WaitForCardPresentThread(listener, waitTimeout).start();
		Debug.debug("rfcard listenForCardPresent>>>>>>");
	}

	@Override
	public void open()
	{
		// Uses id 0 and DEFAULT_MODE.
		open(0, DEFAULT_MODE);
	}

	public byte[] readBlock(int sector, int block)
	{
		Debug.debug("<<<<<rfcard readBlock");
		checkNotOpened();
		checkIntLess0(sector);
		checkIntLess0(block);
		// The buffer holds up to 64 bytes and is cut to the returned length.
		byte[] data = new byte[64];
		int result = RFCardInterface.read(sector, block, data, 64);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		} else
		{
			data = ByteConvert2.subByteArray(data, result);
		}
		Debug.debug("rfcard readBlock>>>>>>");
		return data;
	}

	/**
	 * Runs no open or range checks of its own; readUCBlock performs them once before its four
	 * reads.
	 */
	public byte[] readBlockOfUltralightCard(int sector, int block)
	{
		Debug.debug("<<<<<rfcard readBlockOfUltralightCard");
		byte[] data = new byte[64];
		int result = RFCardInterface.read(sector, block, data, 64);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		} else
		{
			data = ByteConvert2.subByteArray(data, result);
		}
		Debug.debug("rfcard readBlockOfUltralightCard>>>>>>");
		return data;
	}

	/**
	 * Reads four consecutive blocks starting at block and joins them into one array.
	 */
	public byte[] readUCBlock(int sector, int block)
	{
		Debug.debug("<<<<<rfcard readUCBlock");
		checkNotOpened();
		checkIntLess0(sector);
		checkIntLess0(block);
		byte[] byte_01 = readBlockOfUltralightCard(sector, block);
		byte[] byte_02 = null;
		byte[] byte_03 = null;
		byte[] byte_04 = null;

		// readBlockOfUltralightCard raises DeviceException without declaring
		// it, so it is caught as Exception and anything else is rethrown.
		try
		{
			byte_02 = readBlockOfUltralightCard(sector, block + 1);
		} catch (Exception e)
		{
			if (!(e instanceof DeviceException))
			{
				throw e;
			}
			// Example: with block 14, if reading 15 fails, block 0 is read in its place. block
			// then becomes -1, so the next two reads use 1 and 2 and continue from the start.
			block = -1;
			byte_02 = readBlockOfUltralightCard(sector, 0);
		}

		try
		{
			byte_03 = readBlockOfUltralightCard(sector, block + 2);
		} catch (Exception e)
		{
			if (!(e instanceof DeviceException))
			{
				throw e;
			}
			// After this, block+3 is 1. For example, with block 14, if 16 fails, the last read
			// uses block 1 instead of 17.
			block = -2;
			byte_03 = readBlockOfUltralightCard(sector, 0);
		}

		try
		{
			byte_04 = readBlockOfUltralightCard(sector, block + 3);
		} catch (Exception e)
		{
			if (!(e instanceof DeviceException))
			{
				throw e;
			}
			byte_04 = readBlockOfUltralightCard(sector, 0);
		}

		byte[] resultData = combine(byte_01, byte_02, byte_03, byte_04);
		Debug.debug("rfcard readUCBlock>>>>>>");
		return resultData;
	}

	public MoneyValue readValue(int sector, int block)
	{
		Debug.debug("<<<<<rfcard readValue");
		checkNotOpened();
		checkIntLess0(sector);
		checkIntLess0(block);
		// The four-byte buffer is decoded by ByteConvert.byte2int4 from offset 0, and one
		// user-data byte is returned alongside it.
		byte[] moneyValueData = new byte[moneyValueLength];
		byte[] tempUserData = new byte[1];
		int result = RFCardInterface.readValue(sector, block, moneyValueData,
				moneyValueData.length, tempUserData);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		}
		int money = ByteConvert.byte2int4(moneyValueData, 0, false);
		MoneyValue moneyValue = new MoneyValue(tempUserData, money);
		Debug.debug("rfcard readValue>>>>>>");
		return moneyValue;
	}

	@Override
	public int sendControlCommand(int cmdID, byte[] cmdBuffer)
			throws DeviceException
	{
		Debug.debug("<<<<<rfcard sendControlCommand");
		checkNotOpened();
		checkSendControlCommandCmdID(cmdID);
		checkSendControlCommandByteArray(cmdBuffer);
		int result = RFCardInterface.sendControlCommand(cmdID, cmdBuffer,
				cmdBuffer.length);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		}
		Debug.debug("rfcard sendControlCommand>>>>>>");
		// A non-negative native result is returned unchanged to the caller.
		return result;
	}

	public byte[] transmit(byte[] cmdBuffer) throws DeviceException
	{
		Debug.debug("<<<<<rfcard transmit");
		checkNotOpened();
		// Felica cards skip the attach check; currentCardType comes from the last getCard.
		if (currentCardType != FELICA_CARD)
			checkNotConnected();
		checkNull(cmdBuffer);
		byte[] responseBuffer = new byte[512];
		int result = RFCardInterface.transmit(cmdBuffer, cmdBuffer.length,
				responseBuffer);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		} else
		{
			responseBuffer = ByteConvert2.subByteArray(responseBuffer, result);
		}

		Debug.debug("rfcard transmit>>>>>>");
		return responseBuffer;
	}

	/**
	 * Uses the same native transmit as transmit but never checks the connection.
	 */
	public byte[] transmitForM0(byte[] cmdBuffer) throws DeviceException
	{
		Debug.debug("<<<<<rfcard transmitForM0");
		checkNotOpened();
		checkNull(cmdBuffer);
		byte[] responseBuffer = new byte[512];
		int result = RFCardInterface.transmit(cmdBuffer, cmdBuffer.length,
				responseBuffer);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		} else
		{
			responseBuffer = ByteConvert2.subByteArray(responseBuffer, result);
		}
		Debug.debug("rfcard transmitForM0>>>>>>");
		return responseBuffer;
	}

	public byte[] transmit_level3(byte[] cmdBuffer, int cardNo)
			throws DeviceException
	{

		Debug.debug("<<<<<rfcard transmit_level3");
		checkNotOpened();
		checkNull(cmdBuffer);
		byte[] responseBuffer = new byte[512];
		// cardNo is passed straight to the native call, and the response is cut to the returned
		// length.
		int result = RFCardInterface.transmit_level3(cmdBuffer,
				cmdBuffer.length, responseBuffer, cardNo);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		} else
		{
			responseBuffer = ByteConvert2.subByteArray(responseBuffer, result);
		}
		Debug.debug("rfcard transmit_level3>>>>>>");
		return responseBuffer;
	}

	public boolean verify(int keyType, int sector, byte[] keyBuffer)
			throws DeviceException
	{
		Debug.debug("<<<<<rfcard verify");
		checkNotOpened();
		checkIntLess0(sector);
		checkNull(keyBuffer);

		// The native call takes sector before keyType, the reverse of this method's parameter
		// order.
		int result = RFCardInterface.verify(sector, keyType, keyBuffer,
				keyBuffer.length);
		boolean verifyResult = true;
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
			verifyResult = false;
		}
		Debug.debug("rfcard verify>>>>>>");
		return verifyResult;
	}

	/**
	 * Flags are set under the object lock, but the body runs outside it so cancelRequest and other
	 * synchronized calls can proceed meanwhile. The result sits in operationResult, which keeps
	 * one result per thread, so listener threads do not overwrite it.
	 */
	@Override
	public RFCardReaderOperationResult waitForCardAbsent(int timeout)
			throws DeviceException
	{
		Debug.debug("<<<<<rfcard waitForCardAbsent");
		synchronized (this)
		{
			checkNotOpened();
			checkAbsentPending();
			timeout = checkAndTransferTimeout(timeout);
			isRunAbsent = true;
			isWaitingAbsent = true;
		}
		waitForCardAbsentBody(timeout);
		isWaitingAbsent = false;
		isRunAbsent = false;
		Debug.debug("rfcard waitForCardAbsent>>>>>>");
		return operationResult.get();
	}

	@Override
	public RFCardReaderOperationResult waitForCardPresent(int timeout)
			throws DeviceException
	{
		Debug.debug("<<<<<rfcard waitForCardPresent");
		synchronized (this)
		{
			checkNotOpened();
			checkPresentPending();
			timeout = checkAndTransferTimeout(timeout);
			isRunPresent = true;
			isWaitingPresent = true;
		}
		waitForCardPresentBody(timeout);
		// The flags are cleared after the body without the object lock; if the checks above throw,
		// the flags were never set.
		isWaitingPresent = false;
		isRunPresent = false;
		Debug.debug("rfcard waitForCardPresent>>>>>>");
		return operationResult.get();
	}

	public void writeBlock(int sector, int block, byte[] data)
			throws DeviceException
	{
		checkNotOpened();
		checkIntLess0(sector);
		checkIntLess0(block);
		checkNull(data);
		// The length sent comes from the data array itself.
		int result = RFCardInterface.write(sector, block, data, data.length);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		}
	}

	public void writeValue(int sector, int block, MoneyValue moneyValue)
			throws DeviceException
	{
		Debug.debug("<<<<<rfcard writeValue");
		checkNotOpened();
		checkIntLess0(sector);
		checkIntLess0(block);
		checkNull(moneyValue);
		// Only the first user-data byte is written; an empty array throws
		// ArrayIndexOutOfBoundsException.
		byte tempUserData = (moneyValue.getUserData())[0];
		int result = RFCardInterface.writeValue(sector, block,
				moneyValue.getMoney(), moneyValueLength, tempUserData);
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		}
		Debug.debug("rfcard writeValue>>>>>>");
	}

	@Override
	public synchronized void open(int id, int mode)
	{
		Debug.debug("<<<<<rfcard open：" + id + "|mode:" + mode);
		checkOpened();
		checkDefaultID(id);
		checkIntLess0(mode);
		RFCardInterface.clear();
		int result = RFCardInterface.open();
		if (result < 0)
		{
			throwsExceptionByErrorResult(result);
		} else
		{
			// The state fields change only when the native open returns a non-negative code.
			isOpened = true;
			currentMode = mode;
			currentID = id;
		}
		Debug.debug("rfcard open>>>>>>");
	}

	@Override
	public int[] getCardTypeValue() throws DeviceException
	{
		return queryCardType();
	}

	@Override
	public int getSpeed() throws DeviceException
	{
		// Always throws -2; setSpeed does the same.
		throw new DeviceException(-2);
	}

	@Override
	public void setSpeed(int speed) throws DeviceException
	{
		throw new DeviceException(-2);
	}

	/**
	 * Runs the absent wait on its own thread, so operationResult.get() reads the result this
	 * thread stored, which is then passed to handleAbsentResult together with the listener.
	 */
	private class WaitForCardAbsentThread extends Thread
	{
		int timeout;

		OperationListener listener;

		public WaitForCardAbsentThread(OperationListener listener, int timeout)
		{
			this.listener = listener;
			this.timeout = timeout;
		}

		@Override
		public void run()
		{
			waitForCardAbsentBody(timeout);
			handleAbsentResult(listener, operationResult.get());
		}

	}

	/**
	 * The present-wait counterpart, reporting through handlePresentResult.
	 */
	private class WaitForCardPresentThread extends Thread
	{
		int timeout;

		OperationListener listener;

		public WaitForCardPresentThread(OperationListener listener, int timeout)
		{
			this.listener = listener;
			this.timeout = timeout;
		}

		@Override
		public void run()
		{
			waitForCardPresentBody(timeout);
			handlePresentResult(listener, operationResult.get());
		}

	}

	private static final int DEFAULT_MODE = 0;
	/**
	 * Internal card-type codes that queryInfo maps raw native types onto; UNKNOWN_CARD covers a
	 * native failure or an unlisted raw type.
	 */
	private static final int CPU_CARD = 1;
	private static final int MIFARE_CARD = 2;
	private static final int MIFARE_ULTRALIGHT_CARD = 3;
	private static final int FELICA_CARD = 4;
	private static final int UNKNOWN_CARD = -255;

	private int moneyValueLength = 4;
	/**
	 * Returned by queryInfo when cardNumber[0] is nonzero; getCard treats it like any unknown
	 * type.
	 */
	private int errMultiCard = -1;
	private int currentMode = -1;
	private boolean isConnected = false;
	/**
	 * Monitor shared by detach, close and waitForDetach; isDetach is true only while a native
	 * detach runs.
	 */
	Object detachObject = new Object();
	boolean isDetach = false;
	private int currentCardType = -1;
	/**
	 * ID of the last card found by a present wait; cleared when waitUntilCardAbsent sees a
	 * different card.
	 */
	private String tempCardID;
	private int tempEventID = -1;
}
