/*
 * At application start, stores this application as the global context, then initializes the Unicom
 * payment SDK only when the SIM's IMSI prefix shows a Unicom network; any exception is only
 * printed.
 */
package com.brivador.entry;

import android.app.Application;

import com.brivador.app.Env;
import com.brivador.app.Util;
import com.unicom.dcLoader.Utils;

public class MyApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();

		try
		{
			Util.setGlobalContext(this);
			// The first five IMSI digits are MCC plus MNC; a null or short IMSI throws and is
			// caught below.
			String mcc_mnc = Env.getInstance(this).imsi.substring(0, 5);

			// 判断是否为联通,注意联通的IMSI包含升位的(升位前46001,升位后46006)
			if ("46001".equals(mcc_mnc) || "46006".equals(mcc_mnc))
			{
                    /*联通支付平台初始化*/
			    Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener()
		        {

		            @Override
		            public void PayResult(String appId, int resultCode, int cpParam, String payChannel)
		            {
		            }

		        });
 			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

}
