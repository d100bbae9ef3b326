// Stand-in for the Avocarrot SDK: targeting data, which the stand-in does not use.
package com.avocarrot.androidsdk;

public class AvocarrotUser {
    public enum Gender { MALE, FEMALE }

    public static void setGender(Gender gender) {
    }
}
