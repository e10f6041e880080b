package com.meltatia.jniinterface;

/**
 * Package and service names of the vendor's helper apps that the SDK binds, following the
 * signature board's "com.meltatia.signatureboard/.service.SignService".
 */
public class SDKConstant {
	public static String getManufacturer() {
		return "MeltaTia";
	}

	public static String getApiAdapterPackageName() {
		return "com.meltatia.apiadapter";
	}

	public static String getApiAdapterPackageService() {
		return "com.meltatia.apiadapter.service.ApiAdapterService";
	}

	public static String getAgentAssistantName() {
		return "com.meltatia.agentassistant";
	}

	public static String getAgentAssistantService() {
		return "com.meltatia.agentassistant.service.AgentAssistantService";
	}

	public static String getPinpadUIName() {
		return "com.meltatia.pinpadui";
	}

	public static String getPinpadUIService() {
		return "com.meltatia.pinpadui.service.PinpadUIService";
	}
}
