/*
 * Reads key=[value] entries out of CfgRes.FEECFGSEC, makes random strings, and posts reports to
 * CfgRes.REPORT_URL. Each report runs on a new thread and only logs failures, so callers never
 * wait or see errors; setGlobalContext must come first or pkg is sent empty.
 */
package com.brivador.app;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

public class Util {

	private static final String TAG = "Util";

	/**
	 * Only ever the application context, because setGlobalContext takes getApplicationContext.
	 */
	private static Context mContext = null;

	private static final Random RANDOM = new Random();

	public static void setGlobalContext(Context context) {
		mContext = context.getApplicationContext();
	}

	public static String getString(String s) {
		return s == null ? "" : s;
	}

	/** The text between the first begin and the next end after it; null when either is missing. */
	public static String getMidStr(String src, String begin, String end) {
		// Example: begin "vtid=[" and end "]" on FEECFGSEC give "1001". The first occurrence
		// anywhere counts, so a key that ends another key, as "prc=[" inside "uniprc=[", would
		// read the wrong entry.
		int from = src.indexOf(begin);
		if (from < 0) {
			return null;
		}
		from += begin.length();
		int to = src.indexOf(end, from);
		if (to < 0) {
			return null;
		}
		return src.substring(from, to);
	}

	/**
	 * n characters drawn from 36 digits and lowercase letters; n of 0 or less gives an empty
	 * string.
	 */
	public static String getRandStr(int n) {
		String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}

	public static String projGetVtid() {
		return getString(getMidStr(CfgRes.FEECFGSEC, "vtid=[", "]"));
	}

	public static String projGetSvid() {
		return getString(getMidStr(CfgRes.FEECFGSEC, "svid=[", "]"));
	}

	public static void uploadLogError(String code, String msg) {
		upload("type", "log", "code", code, "msg", msg);
	}

	public static void uploadAlipayRslt(int payRslt, String schedule, String paypoint, String paytype,
			String reason, String retStr, String uuid, String sdk) {
		upload("type", "pay", "payRslt", String.valueOf(payRslt), "schedule", schedule, "paypoint", paypoint,
				"paytype", paytype, "reason", reason, "retStr", retStr, "uuid", uuid, "sdk", sdk);
	}

	/** Posts the name-value pairs, with the app's package, to CfgRes.REPORT_URL on a thread of its own. */
	private static void upload(final String... pairs) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder body = new StringBuilder("pkg=" + (mContext == null ? "" : mContext.getPackageName()));
					// pairs must alternate name and value; an odd count throws on the last index,
					// the catch logs it and nothing is sent. Values are URL-encoded, with null
					// sent as empty; names go as given.
					for (int i = 0; i < pairs.length; i += 2) {
						body.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(getString(pairs[i + 1]), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(CfgRes.REPORT_URL).openConnection();
					conn.setConnectTimeout(5000);
					// Enabling output makes HttpURLConnection send the body as a POST.
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// getResponseCode waits for the server's answer, so the status is known before
					// disconnecting.
					Print.printStr(TAG, "report sent: " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					Print.logException(TAG, e);
				}
			}
		}).start();
	}
}
