/*
 * Validators for HSM parameters that return true for an accepted value and throw DeviceException
 * -7 for anything else, plus a helper that pulls the common name out of an X.500 principal. Each
 * accepted set is fixed in the code, so adding a new type, size or algorithm means editing the
 * matching check here.
 */
package com.meltatia.sdk.hsm.impl;

import android.util.Log;

import com.meltatia.DeviceException;
import com.meltatia.sdk.util.Debug;

import javax.security.auth.x500.X500Principal;

public class ParameterUtils {
	
	public static boolean checkLengthByInt(int param)throws DeviceException {
		// Rejects zero and any negative value.
		if (param<1) {
			throw new DeviceException(-7);
		}
		return true;
	}
	public static boolean checkBuff(byte[] buff)throws DeviceException{
		if (buff==null) {
			throw new DeviceException(-7);
		}
		return true;
	}
	public static boolean checkAlias(String alias)throws DeviceException{
		// Null and the empty string are both rejected; whitespace passes.
		if (alias==null||alias.equals("")) {
			throw new DeviceException(-7);
		}
		return true;
	}
	public static boolean checkCertType(int type)throws DeviceException{
		// Accepts types 1 to 5.
		if (type==3
				||type==2
				||type==4
				||type==1
				||type==5) {
			return true;
		}else{
			throw new DeviceException(-7);
		}
	}
	public static boolean checkRootCertType(int type)throws DeviceException{
		// Same as checkCertType, but without type 2.
		if (type==3
				||type==4
				||type==1
				||type==5) {
			return true;
		}else{
			throw new DeviceException(-7);
		}
	}
    public static boolean checkCertFormat(int alg)throws DeviceException{
    	// Only format 0 is accepted.
    	if (alg==0) {
    		return true;
    	}else{
    		throw new DeviceException(-7);
    	}
    }
	public static boolean checkAlgorithmKeySize(int size)throws DeviceException{
		// Only a 2048 key size is accepted.
		if (size==2048) {
			return true;
		}else{
			throw new DeviceException(-7);
		}
	}
	public static boolean checkAlgorithm(int alg)throws DeviceException{
		// Only algorithm 1 is accepted.
		if (alg==1) {
			return true;
		}else{
			throw new DeviceException(-7);
		}
	}
	
	/**
	 * Splits the RFC 2253 name on unescaped commas, then on "=". The value of the first part whose
	 * key is CN, in any case, is returned with its escapes removed. For example,
	 * "CN=terminal01,O=Example" gives "terminal01". A part with
	 * more than one "=" is skipped. With no CN, -7 is thrown.
	 */
	public static String checkX500PrincipalForCN(X500Principal x500principal)throws DeviceException{
		Debug.debug("<<<<< ParameterUtils checkX500PrincipalForCN");
		String result = new String(x500principal.getName());
		Log.d("principal", "principal" + result);
		// The lookbehind keeps an escaped comma inside its value, so "CN=a\,b" stays one part.
		String[] split1 = result.split("(?<!\\\\),");
		if (split1.length>0) {
			for (String sp1 : split1) {
				String[] split2 = sp1.split("=");
				if (split2.length == 2
						&& split2[0].toUpperCase().equals("CN")) {
					// Removes each backslash and keeps the character after it, so "a\,b" becomes
					// "a,b".
					result = split2[1].replaceAll("\\\\(.)", "$1");
					Log.d("principal", "cn" + result);
					return result;
				}
			}
		}
		// Reached only when no part gave a CN.
		Debug.debug(" ParameterUtils checkX500PrincipalForCN>>>>>");
		throw new DeviceException(-7,"no common name!");
		
	}
	

}
