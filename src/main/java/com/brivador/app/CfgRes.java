/*
 * Constants: the fee configuration string and the report address.
 */
package com.brivador.app;

/**
 * The project's settings. FEECFGSEC is the fee config read by UniEntry, Util and Env:
 * fver, vtid and svid, unifrom (charge entrances-paycode), uniprc (price-paycode),
 * uni_sdktype (0 pays through the local Unicom SDK), and the charge entrances and prices
 * closed to local Unicom billing (uni_closedfrom, uni_closedprc).
 */
public class CfgRes {

	/**
	 * Each entry is key=[value] and is read with Util.getMidStr, so a value may not hold ']';
	 * lists inside a value are split on ';'.
	 */
	public static final String FEECFGSEC = "fver=[100000]vtid=[1001]svid=[01]"
			+ "unifrom=[1,2-001;3-002]uniprc=[200-003;400-004;600-005]uni_sdktype=[0]"
			+ "uni_closedfrom=[9]uni_closedprc=[1000]";

	/** Where Util sends its reports: the report server on this machine. */
	public static final String REPORT_URL = "http://localhost:8090/report";
}
