/*
 * Reads the SIM subscriber id once, in the constructor behind getInstance, and keeps that one Env
 * in a static field; if TelephonyManager throws, imsi stays null. The closed-entrance and
 * closed-price checks read their lists from CfgRes.FEECFGSEC.
 */
package com.brivador.app;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;

public class Env {

	private static Env mEnv = null;

	/** The SIM's subscriber id, null when it can't be read. */
	public String imsi;

	public static Env getInstance(Context context) {
		if (mEnv == null) {
			mEnv = new Env(context);
		}
		return mEnv;
	}

	private Env(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			Print.logException(e);
		}
	}

	/** Whether the charge entrance is closed to local Unicom billing. */
	public boolean isContainsFrom(String from) {
		return isListed("uni_closedfrom=[", from);
	}

	/** Whether the price is closed to local Unicom billing. */
	public boolean isContainsPrc(String prc) {
		return isListed("uni_closedprc=[", prc);
	}

	private static boolean isListed(String key, String value) {
		String list = Util.getString(Util.getMidStr(CfgRes.FEECFGSEC, key, "]"));
		// Only whole ';'-separated entries match, so with uni_closedfrom=[9] entrance 9 is closed
		// but 19 is not.
		return Arrays.asList(list.split(";")).contains(value);
	}
}
