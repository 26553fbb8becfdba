/* Stand-in for China Mobile's MM purchase SDK, a billing service that is not rebuilt here: only the reason lookup IAPListener uses. */
package mm.purchasesdk;

public class Purchase {

	public static String getReason(int status) {
		return "MM billing status " + status;
	}
}
