/*
 * Packs a start index and a length into one int code and uses that code to cut a key out of the
 * fixed keySpace text. makeOKTCode puts the length in the low LENGTH_BYTE_NUM (5) bits and the
 * index above them. getIndex and getLength undo this, and getKeyByOKT takes the substring. For
 * example, index 10 and length 20 give (10 << 5) | 20 = 340, which decodes back to 10 and 20 and
 * selects keySpace characters 10 to 29.
 */
package com.apps.voicechat.client.net.encrypt;

public class OKTUtil {
    public static final String PRIVATE_KEY = "PRIVATE_KEY_PLACEHOLDER";
    public static final String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDtID8+nPhjcHtIIo+ACbcx4ijCyNMXRZeP5dCIaYaS915lFtrwFUPPzp"
                    + "TwA3OS12zQjowKh/v7ING0KhVQ66n+kI5oEUdAyqrBEYGCoUDszQ9SRm/zb3KR1dMjKrhRLEC3Q5h7zR7QMLKYg0/Qj0tJt"
                    + "HXsUMjxGE6Wes9dCNKewQIDAQAB"
            ;

    public static final String keySpace = "We should channel strategy to promote paperless into pieces, " +
            "and plans to be in a three meter package to an app and its outreach efforts to: national, each working day, " +
            "7k-1w active;The new settlement platform has developed bank water, into a three meter (identity dimension tables, " +
            "one table, so and repayment end functional P2P repayment packaging for an app;The initial version of APP 3 functions: " +
            "query the user credit with water, no paper into pieces; the transfer of WAP checkout, active repayment. " +
            "The next target: lending and financial information platform, through the accumulation of user credit information, " +
            "for its accurate to find the loan and financing docking needs of the company.";
    /**
     * Five bits hold lengths 0 to 31, so the 15 to 29 from makeRandomLength always fits without
     * reaching the index bits.
     */
    private static final int LENGTH_BYTE_NUM = 5;
    /**
     *
     * @return 15 - 29
     */
    public static int makeRandomLength() {
        final int offset = 15;
        return (int) (Math.random() * offset) + offset;
    }
    public static int makeRandomIndex(int keyspaceSize) {
        // The result lies in [0, keyspaceSize - 32), so at least 32 positions remain after the
        // index for a length of up to 31; with 696 the index is 0 to 663.
        return (int) (Math.random() * (keyspaceSize - (1 << LENGTH_BYTE_NUM)));
    }

    public static String getKeyByOKTBase64(String OKTBase64) {
        int okt = Integer.parseInt(new String(Base64.decode(OKTBase64)));
        return getKeyByOKT(okt);
    }

    /**
     * substring throws StringIndexOutOfBoundsException when index + length passes the end of
     * keySpace.
     */
    public static String getKeyByOKT(int OKT) {
        int index = getIndex(OKT);
        int length = getLength(OKT);
        return keySpace.substring(index, index + length);
    }
    public static int getIndex(int OKT) {
        return OKT >> LENGTH_BYTE_NUM;
    }

    public static int getLength(int OKT) {
        return OKT & ((1 << LENGTH_BYTE_NUM) - 1);
    }

    public static int makeOKTCode(int index, int length) {
        return (index << LENGTH_BYTE_NUM) | length;
    }

    public static int makeRandomOKT() {
        return makeOKTCode(makeRandomIndex(696), makeRandomLength());
    }
}
