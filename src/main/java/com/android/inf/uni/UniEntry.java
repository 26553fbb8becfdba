/*
 * Drives a payment through the com.unicom.dcLoader.Utils library from a single shared instance.
 * Construction parses CfgRes.FEECFGSEC into two paycode maps and sdktype. setParam stores one
 * request's handler, context, content and fee fields and parses content into a UniBean, and pay
 * then picks the SDK call by sdktype. Every outcome, from the SDK listener or from local failures,
 * ends in cb, which updates OpLocRecord counters, sends message 703 with a result map to
 * callBackDataHandler and uploads the result. getOrderId and getLocContent build an order id and a
 * content string from the same schedule, paypoint and paytype fields.
 */
package com.android.inf.uni;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brivador.app.CfgRes;
import com.brivador.app.Env;
import com.brivador.app.OpLocRecord;
import com.brivador.app.Print;
import com.brivador.app.Util;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

public class UniEntry {
	
	private static final String TAG = UniEntry.class.getSimpleName();
	
	/**
	 * Created on the first getInstance call. Later calls return the same object and ignore their
	 * context, so the configuration is loaded only once.
	 */
	private static UniEntry mEntry=null;

	public Handler callBackDataHandler;
	public Context context;
	public String content;
	public String uuid;
	public String paytype;
	private String schedule;
	private String paypoint;
	public String sdktype;
	UniBean ub;
	
	/**
	 * mMoneyCode maps a paytype to a paycode from the uniprc entries, and mFromCode maps a
	 * charge-entrance number to a paycode from the unifrom entries. Only loadCfgRes fills them.
	 */
	private Map<String,String> mMoneyCode;
	private Map<String,String> mFromCode;
	
	private boolean isInited = false;
	
	public static UniEntry getInstance(Context context){
		if(mEntry==null){
			mEntry = new UniEntry(context);
		}
		return mEntry;
	}
	
	private UniEntry(Context context){
		mMoneyCode = new HashMap<String, String>();
		mFromCode = new HashMap<String, String>();
		loadCfgRes(context);
	}
	
	/**
	 * Must run before pay, because pay and cb read ub, context and callBackDataHandler as set
	 * here. It returns the singleton for chaining.
	 */
	public UniEntry setParam(Handler callBackDataHandler, Context context, String content,
			String schedule, String paypoint, String paytype, String uuid){
		this.callBackDataHandler = callBackDataHandler;
		this.context = context;
		this.content = content;
		this.schedule = schedule;
		this.paypoint = paypoint;
		this.paytype = paytype;
		this.uuid = uuid;
		parseStr();
		return mEntry;
	}
	
	/**
	 * ub ends null when content is null or parsing throws, and pay treats that as "pay exec fail".
	 * A customcode of three or more characters keeps only its last three, e.g. "ab12345" becomes
	 * "345". A shorter or missing one is replaced by getPaycode from configuration.
	 */
	public void parseStr(){
		ub = null;
    	try {
    		if(content != null){
    			ub = new UniBean();
    			ub.customcode = Util.getMidStr(content, "customcode=\"", "\"&");
    			if(ub.customcode == null || "".equals(ub.customcode) || ub.customcode.length() < 3){
    				ub.customcode = getPaycode();
    			}else{
    				ub.customcode = ub.customcode.substring(ub.customcode.length() - 3);
    			}
    			ub.orderid = Util.getMidStr(content, "orderid=\"", "\"&");
        	}
    	} catch (Exception e) {
    		Print.logException(TAG, e);
    		ub = null;
    	}
    }
	
	/**
	 * Prepends eight zeros and keeps the last len characters, so int2Hex(26,4) gives "001a" and a
	 * wider value keeps only its low digits, e.g. int2Hex(0x12345,4) gives "2345".
	 */
	public static String int2Hex(int a, int len) {
		// 转化为16进制字符串
		String b = "00000000" + Integer.toHexString(a);
		return b.substring(b.length() - len, b.length());
	}
	
	/**
	 * paypoint is read as "point;chargetype;entrance;serverid", with missing trailing fields left
	 * at 0; e.g. "5;1;3" yields 00000005, 0001, 03, 00 after the schedule. Any parse failure, such
	 * as a non-numeric schedule or a null paypoint, returns null.
	 */
	public static String getOrderId(Context context, String schedule, String paypoint, String paytype){
		String orderid = null;
		try{
			int _paypoint = 0;
			int _chargetype = 0;
			int _chargeentrance = 0;
			int _serverid = 0;
			
			String[] paypointFields = paypoint.split(";");
			if (paypointFields.length > 0 ){
				_paypoint = Integer.valueOf(paypointFields[0]);
			}
			if (paypointFields.length > 1 ){
				_chargetype = Integer.valueOf(paypointFields[1]);
			}
			if (paypointFields.length > 2 ){
				_chargeentrance = Integer.valueOf(paypointFields[2]);
			}
			if (paypointFields.length > 3 ){
				_serverid = Integer.valueOf(paypointFields[3]);
			}

			// Six leading zeros keep the substring valid when vtid plus svid is shorter than six
			// characters; a longer value keeps only its last six.
			String vtid = "000000" + Util.projGetVtid() + Util.projGetSvid();
			orderid = vtid.substring(vtid.length() - 6, vtid.length());		//VTID+SVID=6
			orderid += int2Hex(Integer.parseInt(schedule), 8); 	//SCHEDULE=8
			orderid += int2Hex(_paypoint, 8); 			//PAYPOINT=8
			orderid += int2Hex(_chargetype, 4); 		//CHARGETYPE=4
			orderid += int2Hex(_chargeentrance, 2);	//PAYFROM=2
			orderid += int2Hex(_serverid, 2);			//SVID=2 
			//RANDOM=2
			orderid += Util.getRandStr(2);
			Print.printStr(orderid);
		}catch(Exception ex){
			Util.getRandStr(16);
			orderid = null;
		}
		return orderid;
	}
	
	/**
	 * Stops before filling the maps when the fver value differs from "100000", logging
	 * CFGRESVER_ERR. A unifrom entry "a,b-code" maps each entrance a and b to code, and a uniprc
	 * entry "price-code" maps price to code. Entries that do not split into exactly two parts on
	 * '-' are skipped. An exception keeps whatever was already stored and may leave sdktype null.
	 */
	private void loadCfgRes(Context context){
		try {
			String strFeeRes = CfgRes.FEECFGSEC;
			String strFver = Util.getString(Util.getMidStr(strFeeRes, "fver=[", "]"));
			if("".equals(strFver) || !"100000".equals(strFver)){
				Util.uploadLogError("CFGRESVER_ERR",strFver);
				return;
			}
			String unifrom = Util.getString(Util.getMidStr(strFeeRes, "unifrom=[", "]"));
			String[] uniarry = unifrom.split(";");
			int IDX = 0;
			for(IDX=0;uniarry!=null&&IDX<uniarry.length;IDX++){
				String[] arrys = uniarry[IDX].split("-");
				if( arrys!=null && arrys.length==2){
					String froms = arrys[0];
					String paycode = arrys[1];
					String[] entrances = froms.split(",");
					int ID = 0;
					for(ID=0;entrances!=null&&ID<entrances.length;ID++){
						mFromCode.put(entrances[ID], paycode);
					}
				}
			}
			String strPrc = Util.getString(Util.getMidStr(strFeeRes, "uniprc=[", "]"));
			String[] arryprc = strPrc.split(";");
			for(IDX=0;arryprc!=null&&IDX<arryprc.length;IDX++){
				String[] arrys = arryprc[IDX].split("-");
				if( arrys!=null && arrys.length==2){
					mMoneyCode.put(arrys[0], arrys[1]);
				}
			}

			sdktype = Util.getMidStr(strFeeRes, "uni_sdktype=[", "]");
		}
		catch (Exception e) {
			Print.logException(e);
		}
	}
	
	/**
	 * The entrance is the third paypoint field masked to 16 bits, and its mFromCode mapping wins.
	 * Otherwise paytype is looked up in mMoneyCode. The result is null if neither maps, or if
	 * paypoint is null or malformed (the exception is logged).
	 */
	public String getPaycode(){
		String paycode = null;
		try{
			String[] paypointFields = paypoint.split(";");
			int _chargeentrance = 0;
			if (paypointFields.length > 2 ){
				_chargeentrance = Integer.valueOf(paypointFields[2])&0xFFFF;
			}
			paycode = mFromCode.get(String.valueOf(_chargeentrance));
			
			if(paycode == null || "".equals(paycode)) {
				paycode = mMoneyCode.get(paytype);
			}
		}catch(Exception ex){
			Print.logException(ex);
		}
		
		return paycode;
	}
	
	
	/**
	 * Applies only when sdktype is "0" or "sg", and it uses its own arguments, not the stored
	 * fields. It returns &orderid="..."& only when Env lists neither the entrance nor paytype.
	 * When either is listed, or paypoint has fewer than three fields (caught), the result is null.
	 */
	public String getLocContent(Context context, String schedule, String paypoint, String paytype) {
		String content = null;
		if( "0".equals(sdktype) || "sg".equals(sdktype)){	//联通
			String orderid = getOrderId(context,schedule,paypoint,paytype);
			try {
				String[] paypointFields = paypoint.split(";");
				int _chargeentrance = Integer.valueOf(paypointFields[2])&0xFFFF;
				if (!Env.getInstance(context).isContainsFrom(String.valueOf(_chargeentrance))
						&& !Env.getInstance(context).isContainsPrc(paytype)) {
					content = String.format("&orderid=\"%s\"&", orderid);
	        	}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		return content;
	}
	
	public void init(Context context){
		if(!isInited){
			isInited = true;
		}
	}
	
	public void pay(){
		Print.printStr(TAG, "pay");
		if(ub==null){
			cb(0,"unipay201", "pay exec fail");
		}else{
			Print.printStr(TAG, ub.toString());
			try {
				init(context);
				String customcode = ub.customcode;
		    	// A null customcode, for example when getPaycode found no mapping, throws here and
		    	// is reported through the catch as "pay init fail".
		    	String paycode = customcode.substring(customcode.length() - 3,customcode.length());
		    	System.out.println("number="+paycode);
		    	// "1" or "ol" uses payOnline and "2" or "ol2" uses payOnlineWithWostre, both
		    	// passing the order id. Any other value, including null, uses pay with only the
		    	// paycode.
		    	if("1".equals(sdktype) || "ol".equals(sdktype)) {
		    		Utils.getInstances().payOnline(context, paycode, "1", ub.orderid, mPayResultListener);
				} else if("2".equals(sdktype) || "ol2".equals(sdktype)) {
					Utils.getInstances().payOnlineWithWostre(context, paycode, "1", ub.orderid, mPayResultListener);
				} else {
					Utils.getInstances().pay(context, paycode, mPayResultListener);
				}
			} catch (Exception e) {
				Print.logException(e);
				cb(0,"unipay201", "pay init fail");
			}
		}
	}
	
	/**
	 * payRslt 1 reports success and adds a success count. 2 reports cancel and shows a toast
	 * without counting. Any other value reports fail and adds a failure count. callBackDataHandler
	 * must already be set by setParam, or sendMessage throws. The upload text appends the order
	 * id, or null when ub is null.
	 */
	private    void cb(int payRslt, String reason,String aliRetStr){
    	Map<String,String> rsltmap = new HashMap<String,String>();
    	
    	Print.printStr(TAG,payRslt+";"+reason+";"+aliRetStr);
    	String result = "fail";
		if(payRslt==1){
			result = "success";
			OpLocRecord.getInstance(context).addSuccessCnt(1);
		}else if(payRslt==2){
			result = "cancel";
			Toast.makeText(context, "支付已取消", Toast.LENGTH_SHORT).show();
		}else{
			OpLocRecord.getInstance(context).addFailCnt(1);
		}
		rsltmap.put("result", result);
		rsltmap.put("real_fee_value", paytype);
		rsltmap.put("real_fee_type", "unipay");
		Message msg = Message.obtain(callBackDataHandler, 703, rsltmap);
		callBackDataHandler.sendMessage(msg);
		Util.uploadAlipayRslt(payRslt, schedule, paypoint, paytype, reason,
				aliRetStr+"|||"+(ub != null ? ub.orderid : null),uuid,"unipay201");
    }

	/**
	 * SDK status 1 maps to success, 3 to cancel and every other status to failure. status,
	 * resultCode and code are joined by "|||" into the uploaded text.
	 */
	Utils.UnipayPayResultListener mPayResultListener = new Utils.UnipayPayResultListener() {

		@Override
		public void PayResult(String transactionID, int status, int resultCode, String code) {
			switch (status) {
			case 1: 
				cb(1,"unipay201", status+"|||"+resultCode+"|||"+code);
				break;
			case 3:
				cb(2,"unipay201", status+"|||"+resultCode+"|||"+code);
				break;
			default:
				cb(0,"unipay201", status+"|||"+resultCode+"|||"+code);
				break;
			}
		}

	};
}
