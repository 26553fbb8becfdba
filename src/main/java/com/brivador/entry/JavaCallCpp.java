/*
 * Static native hooks, bodied in native code, for payment callbacks and exiting.
 */
package com.brivador.entry;

public class JavaCallCpp {

    public static native void payEntryCb(int paysdk, int nbin, int fid, int sub_sms, int moneys, int uId, int gmFlag, int coins);

    public static native void exitGame();
}
