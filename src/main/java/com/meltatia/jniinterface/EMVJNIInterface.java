package com.meltatia.jniinterface;

/**
 * Native methods bind to library symbols derived from the package, class and method names.
 * Renaming or moving any of them breaks linking at call time.
 */
public class EMVJNIInterface {
	
	/**
	 * Runs once, when the class is first used. If the library cannot be loaded, the class cannot
	 * be initialized and every later use fails.
	 */
	static
	{
		System.loadLibrary("smartpos_emv_kernel");
	}

	/** Close the card reader on the specified port. */
	public static native void close_reader(final int port);

	/** Power on the ICC card hosted on the opened reader. */
	public static native int poweron_card();

	/** Initialize a new EMV transaction. */
	public static native void emv_trans_initialize();

	/**
	 * Returns a byte, like loadEMVKernel, rather than the int status used by most calls here.
	 */
	public static native byte exitEMVKernel();

	/**
	 * Get the size of the decoded ATR bytes being returned by the inserted ICC
	 * card.
	 */
	public static native int get_card_atr(byte[] atr);

	/** Get current inserted ICC card type. */
	public static native int get_card_type();

	/**
	 * Return the type of contactless card being presented to the contactless
	 * reader.
	 */
	public static native int get_contactless_card_type();

	public static native int emv_get_offlinepin_try_counter();

	/** Check if the card application is blocked. */
	public static native int emv_is_app_blocked();

	/** Check if advice is required by the card. */
	public static native int emv_is_need_advice();

	/** Check if signature is required by the card. */
	public static native int emv_is_need_signature();

	public static native int emv_get_offlinepin_times();

	/** Return the ongoing EMV transaction process. */
	public static native int emv_get_process_type();

	/** Stop the ongoing EMV transaction process. */
	public static native int emv_stop_process();

	/**
	 * Check if a specific tag is present within the cardholder's complete
	 * parameters tag list.
	 */
	public static native int emv_is_tag_present(final int tag);

	/**
	 * Retrieve the value of a card transaction parameter pointed by the EMV tag
	 * passed in parameter.
	 */
	public static native int emv_get_tag_data(final int tag,
			final byte[] tagdata, final int length);

	/** Determine the EMV L2 kernel ID type used by the current EMV transaction. */
	public static native int emv_get_kernel_id();

	public static native int emv_get_tag_list_data(int[] taglist, int cnt,
			byte[] dst_buf, int dst_len);

	/** Retrieve the card application's record. */
	public static native int emv_get_card_record(byte[] buf, int len);

	/** Set the transaction amount. */
	public static native int emv_set_trans_amount(final byte[] TransAmount);

	public static native int emv_set_currency_symbol(final byte[] symbol,
			final int codepage);

	/** Set the EMV transaction type that must be performed by the library. */
	public static native int emv_set_trans_type(final byte mode);

	public static native int emv_set_kernel_type(byte kernel_type);

	/** Return the ID of EMV terminal kernel being used by the terminal. */
	public static native int emv_get_kernel_type();

	public static native int emv_set_pinpad_prompt(final byte[] prompt,
			final int num, final byte[] szPAN, int withPAN);

	public static native int emv_offlinepin_verified();

	public static native int emv_set_offlinepin_timeout(int timeout);

	public static native void emv_set_anti_shake(final int anti_shake);

	public static native void emv_anti_shake_finish(int result);

	public static native int emv_set_online_result(final int OnlineResult,
			final byte[] pHostRespCode, final byte[] pHostAuthCode,
			final int LengthOfHostAuthCode);

	public static native int emv_set_other_amount(final byte[] other_amt);

	/** Initialize the EMV kernel. */
	public static native void emv_kernel_initialize();

	public static native int emv_set_bypass_pin(final int switch_bypasspin);

	/** Continue the EMV transaction process. */
	public static native int emv_process_next();

	public static native int emv_get_candidate_list(final byte[] pCandList,
			final int CandlistNum);

	public static native int emv_get_candidate_list_tlv(final byte[] pCandlistTlv,
			final int CandlistTlv_len);

	public static native int emv_set_candidate_list_result(final int num);

	public static native int emv_set_id_check_result(final int result);

	public static native int emv_get_oda_error_code();

	public static native int emv_set_online_pin_entered(final int success);

	/** Get the current contactless card presentation state. */
	public static native int emv_get_contactless_card_state();

	/** Enable or disable the contactless card removal notification. */
	public static native void set_contactless_detach_enable(
			final int switch_detach);

	/** Send and receive APDU's with the ICC card. */
	public static native int transmit_card(byte[] apdu, int apdu_length,
			byte[] outbuf, int out_length);

	/** Open the card reader hosting the ICC card on the specified port. */
	public static native int open_reader(int port);

	/** Open the card reader hosting the ICC card on the specified port. */
	public static native int open_reader_ex(int port, int detachEn);

	/** Check if a ICC card is inserted in the reader. */
	public static native int query_contact_card_presence();

	public static native int set_display_language(int language);

	public static native int emv_aidparam_clear();

	/**
	 * Add an EMV AID (Application Identifier) parameter record to the library.
	 */
	public static native int emv_aidparam_add(byte[] aidparam, int aidparam_len);

	/** Delete all existing EMV CA Public Key parameter records. */
	public static native int emv_capkparam_clear();

	/**
	 * Add an EMV CA Public Key parameter record to the library.
	 */
	public static native int emv_capkparam_add(byte[] capkparam,
			int capkparam_len);

	/** Delete all existing certificate revocation list. */
	public static native int emv_revoked_cert_clear();

	/** Add an EMV CA Public Key certificate to the revoked certificates list. */
	public static native int emv_revoked_cert_add(byte[] data);

	/** Add an EMV application exception file to the EMV library. */
	public static native int emv_exception_file_add(byte[] aid_with_pan);

	/** Delete all existing EMV application exception file item. */
	public static native int emv_exception_file_clear();


	/** Delete the transaction log records added to the library. */
	public static native int emv_log_file_clear();

	/**
	 * Set the pin pad prompt title to be displayed when entering offline pin.
	 */
	public static native int emv_set_pinpad_title(final byte[] title,
			final int key_num);

	/** Set the value of a specific EMV tag. */
	public static native int emv_set_tag_data(final int tag,
			final byte[] tagdata, final int length);

	/** Set attributes of the EMV kernel. */
	public static native int emv_set_kernel_attr(final byte[] kernel_data,
			final int kernel_data_len);

	/** Retrieve the version string of the EMV kernel. */
	public static native int emv_get_version_string(byte[] version,
			int version_len);

	/** Add/Update EMV fastest contactless processing option. */
	public static native int emv_set_fastest_qpboc_process(int option);

	/** Clear all existing EMV Contactless AID parameter records. */
	public static native int emv_contactless_aidparam_clear();

	/** Add an EMV Contactless AID parameter record to the library. */
	public static native int emv_contactless_aidparam_add(final byte[] buf,
			final int len);

	/** Load an EMV L2 kernel file. */
	public static native byte loadEMVKernel(final byte[] FileName,
			final int FileNameLen);

	public static native int emv_set_virtual_keypad_type(
			final int virtual_keypad_type);

	public static native int emv_get_kernel_checksum(byte[] kernel_checksum,
			int checksum_len);

	public static native int emv_get_config_checksum(byte[] config_checksum,
			int checksum_len);

	/** Generate the PseudoTrack2 from an EMV magstripe cardholder. */
	public static native int emv_generate_pseudo_track2(byte[] pseudoTrack2,
			int length);

	/** Generate the PseudoTrack1 from an EMV magstripe cardholder. */
	public static native int emv_generate_pseudo_track1(byte[] pseudoTrack1,
			int length);

	/** Force the transaction to go online. */
	public static native int emv_set_force_online(int isForceOnline);

	/** Run the qPBOC pre-processing. */
	public static native int emv_preprocess_qpboc();

	/** Force the transaction to be declined with an AAC. */
	public static native int emv_set_force_aac(int force);

	/** Called from native code with EMV process events. */
	public static void emvProcessCallback(final byte[] s) {
		// Native code finds this callback by name and signature, so neither may change. A listener
		// must be registered before native code reports events, because no null check is made
		// here.
		EMVJNIInterface.functionListener.emvProcessCallback(s);
	}

	public static void cardEventOccured(int t) {
		// Same precondition as emvProcessCallback: a listener must already be registered.
		EMVJNIInterface.functionListener.cardEventOccured(t);
	}

	/**
	 * There is a single listener for the whole process, and registering a new one replaces the
	 * previous one.
	 */
	public static IFuntionListener functionListener = null;

	public static void registerFunctionListener(IFuntionListener functionListener) {
		// Only the reference is stored, and nothing is registered with native code.
		EMVJNIInterface.functionListener = functionListener;
	}

	public static native int setPinpadKeyEventCallback();

	public static void emvOfflinePinCallback(int event_type, int pinpad_event) {
		// Native pin-pad events are dropped while no handler is set.
		if (emvOfflinePinCallbackHandler != null) {
			emvOfflinePinCallbackHandler.processCallback(event_type,
					pinpad_event);
		}
	}

	private static PinPadCallbackHandler emvOfflinePinCallbackHandler;

	public static int setEmvOfflinePinCallbackHandler(
			final PinPadCallbackHandler pinPadCallBackHandler) {
		// The handler is stored before native registration, so events raised during registration
		// already reach it.
		emvOfflinePinCallbackHandler = pinPadCallBackHandler;
		// A null handler clears the current one without calling native code and returns 0. A
		// non-null handler returns the native registration result.
		if(emvOfflinePinCallbackHandler!=null){
			int result=setPinpadKeyEventCallback();
			return result;
		}		
		return 0;
	}
}
