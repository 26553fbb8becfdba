/*
 * Holds a customcode and an orderid; toString prints both.
 */
package com.android.inf.uni;

public class UniBean {

	public String customcode;
	public String orderid;

	@Override
	public String toString() {
		return "UniBean [customcode=" + customcode + ", orderid=" + orderid + "]";
	}
}
