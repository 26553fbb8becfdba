/*
 * Made once on the first getInstance and then kept; it holds the application context's
 * "oplocrecord" preferences, which UniEntryTest reads by the same name.
 */
package com.brivador.app;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts of local payments that succeeded and failed, kept in the app's SharedPreferences. */
public class OpLocRecord {

	private static OpLocRecord mRecord = null;

	private SharedPreferences sp;

	public static OpLocRecord getInstance(Context context) {
		if (mRecord == null) {
			mRecord = new OpLocRecord(context);
		}
		return mRecord;
	}

	private OpLocRecord(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("oplocrecord", Context.MODE_PRIVATE);
	}

	public void addSuccessCnt(int n) {
		add("success_cnt", n);
	}

	public void addFailCnt(int n) {
		add("fail_cnt", n);
	}

	private void add(String key, int n) {
		// A missing key counts from 0; commit writes before returning, so a read right after
		// already sees the new count.
		sp.edit().putInt(key, sp.getInt(key, 0) + n).commit();
	}
}
