/*
 * Drives UniEntry's payment path under Robolectric: every result reaches a main-looper Handler as
 * message 703 carrying a map, and each pay idles the looper before reading it. freshSingletons
 * clears UniEntry's and OpLocRecord's static instances by reflection and puts back the plain
 * Utils, which answers every payment unpaid, so each test starts from the config's sdktype. Tests
 * that need paid answers install RecordingUtils and set its status.
 */
package com.android.inf.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivador.app.OpLocRecord;
import com.unicom.dcLoader.RecordingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UniEntryTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Map<String, String>> results = new ArrayList<Map<String, String>>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			assertEquals(703, msg.what);
			results.add((Map<String, String>) msg.obj);
		}
	};
	private UniEntry entry;

	@Before
	public void freshSingletons() throws Exception {
		for (Field f : Arrays.asList(UniEntry.class.getDeclaredField("mEntry"), OpLocRecord.class.getDeclaredField("mRecord"))) {
			f.setAccessible(true);
			f.set(null, null);
		}
		RecordingUtils.reset();
		entry = UniEntry.getInstance(app);
	}

	/** Pays as the game's pay code does; returns the result that reaches the handler. */
	private String pay(String paypoint, String price) {
		// For a paypoint with no entrance, such as "10;1" below, there is no content, and pay must
		// still post a fail result.
		String content = entry.getLocContent(app, "5", paypoint, price);
		entry.setParam(handler, app, content, "5", paypoint, price, "uuid-1").pay();
		shadowOf(Looper.getMainLooper()).idle();
		// The newest map is this pay's own only because idle() has just delivered it.
		return results.get(results.size() - 1).get("result");
	}

	private int count(String key) {
		// Reads the file OpLocRecord writes, by the same name, so renaming it there breaks these
		// counts.
		return app.getSharedPreferences("oplocrecord", Context.MODE_PRIVATE).getInt(key, 0);
	}

	@Test
	public void payJobReportsUnpaidThenPaid() {
		// The plain SDK answers unpaid (status 2): the result is fail, the fee fields still carry
		// price 200 and type unipay, and one fail is counted.
		assertEquals("fail", pay("10;1;1;0", "200"));
		assertEquals("200", results.get(0).get("real_fee_value"));
		assertEquals("unipay", results.get(0).get("real_fee_type"));
		assertEquals(1, count("fail_cnt"));

		RecordingUtils sdk = RecordingUtils.install();
		sdk.status = 1;
		// Status 1 is paid; sdktype 0 from FEECFGSEC routes to pay() with entrance 1's paycode
		// 001, and only the success count moves.
		assertEquals("success", pay("10;1;1;0", "200"));
		assertEquals(Arrays.asList("pay 001"), sdk.calls);
		assertEquals(1, count("success_cnt"));
		assertEquals(1, count("fail_cnt"));

		sdk.status = 3;
		// Status 3 comes back as cancel and is not counted as a fail, so fail_cnt stays at 1.
		assertEquals("cancel", pay("10;1;1;0", "200"));
		assertEquals(1, count("fail_cnt"));
	}

	@Test
	public void paycodeByChargeEntranceBeforePrice() {
		// Entrance 3 gives its own paycode 002 even though price 400 has 004, so the entrance is
		// tried first; entrance 7 has none, so the price's 004 is used.
		entry.setParam(handler, app, null, "5", "10;1;3;0", "400", "u");
		assertEquals("002", entry.getPaycode());
		entry.setParam(handler, app, null, "5", "10;1;7;0", "400", "u");
		assertEquals("004", entry.getPaycode());
		// The entrance 0x10000 + 1 (65537) is expected to get entrance 1's paycode 001.
		entry.setParam(handler, app, null, "5", "10;1;" + (0x10000 + 1) + ";0", "400", "u");
		assertEquals("001", entry.getPaycode());
	}

	@Test
	public void orderIdLayout() {
		// With vtid 1001 and svid 01 from FEECFGSEC, the id starts 100101, then 26 and the
		// paypoint's 10 as eight hex digits (0000001a, 0000000a), then 1, 2 and 3 as 0001, 02 and
		// 03; the last two of the 32 characters are not checked.
		String id = UniEntry.getOrderId(app, "26", "10;1;2;3", "200");
		assertEquals(32, id.length());
		assertEquals("100101" + "0000001a" + "0000000a" + "0001" + "02" + "03", id.substring(0, 30));
		// A paypoint field that is not a number gives null rather than an exception.
		assertNull(UniEntry.getOrderId(app, "26", "10;x", "200"));
	}

	@Test
	public void eachSdktypeReachesItsSdkCall() {
		RecordingUtils sdk = RecordingUtils.install();
		// sdktype is set on the field directly: "1" and "ol" reach payOnline, "2" and "ol2" reach
		// payOnlineWithWostre, and "0" reaches plain pay, which gets no order id; the others get
		// ab12 from the content's orderid pair.
		for (String type : new String[] {"1", "ol", "2", "ol2", "0"}) {
			entry.sdktype = type;
			entry.setParam(handler, app, "customcode=\"90001\"&orderid=\"ab12\"&", "5", "10;1;1;0", "200", "u").pay();
		}
		assertEquals(Arrays.asList("payOnline 001 ab12", "payOnline 001 ab12", "payOnlineWithWostre 001 ab12",
				"payOnlineWithWostre 001 ab12", "pay 001"), sdk.calls);
	}

	@Test
	public void errorPathsEndInFail() {
		RecordingUtils sdk = RecordingUtils.install();
		sdk.status = 1;
		assertEquals("success", pay("10;1;1;0", "200"));
		// a closed entrance, a closed price, a paypoint with no entrance (no content), no paycode for that entrance or price
		assertEquals("fail", pay("10;1;9;0", "200"));
		assertEquals("fail", pay("10;1;1;0", "1000"));
		assertEquals("fail", pay("10;1", "200"));
		assertEquals("fail", pay("10;1;7;0", "999"));
		// Only the first payment reached the SDK, and each of the four refused ones counted one
		// fail.
		assertEquals(1, sdk.calls.size());
		assertEquals(4, count("fail_cnt"));
	}
}
