/*
 * Holds string constants that are decoded once, when the class initializes, by passing fixed
 * encoded literals through StringFogUtil.decrypt, so the readable values exist only at runtime.
 */
package dexa.dexc.dexc.dexd;

import dexa.dexc.dexc.StringFogUtil;

public class FogStrings {

    public static final String STRING_1 = StringFogUtil.decrypt("xnefw`7/7/1");
    public static final String STRING_2 = StringFogUtil.decrypt("xnefwmpbe`7/7/1");
    public static final String STRING_3 = StringFogUtil.decrypt("xnefwdbm`7/7/1");

    /**
     * These calls run in the static initializer, so an exception thrown by decrypt here makes
     * loading the whole class fail.
     */
    public static final String STRING_4 = StringFogUtil.decrypt("iuuqt;00tel/npcbet/bexbohnbj/dpn0");
    public static final String STRING_5 = StringFogUtil.decrypt("iuuqt;00tel/npcbet/bexbohnbj/dpn0tel0hfuBqlJogp");
    public static final String STRING_6 = StringFogUtil.decrypt("tel0usbdlfwfou/bqj");
    public static final String STRING_7 = StringFogUtil.decrypt("tel0bqq0nd/bqj");
    public static final String STRING_8 = StringFogUtil.decrypt("0tel0usbdlben/bqj");

}
