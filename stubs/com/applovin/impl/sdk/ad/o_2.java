// Stand-in for com.applovin.impl.sdk.ad.o_2 of the AppLovin SDK (com.applovin:applovin-sdk, not
// served here): only the call directory/DirectorySnapshot.kt makes, an outlined three-part string
// concatenation.
package com.applovin.impl.sdk.ad;

public class o_2 {
    public static String b(String first, String second, String third) {
        return first + second + third;
    }
}
