package com.renretia.apps.footballplus.helpers;

/**
 * Keys and addresses that each build sets to its own values.
 */
public class GlobalsToOverride {
    public static String AvocarrotKeyAPI = "YOUR_AVOCARROT_API_KEY";
    public static String AvocarrotListKeyPlacement = "YOUR_AVOCARROT_LIST_PLACEMENT_ID";
    public static String AvocarrotSmallKeyPlacement = "YOUR_AVOCARROT_SMALL_PLACEMENT_ID";
    // The data server; the one in stubs/ serves on this machine.
    public static String DataServerUrl = "http://localhost:8765/";
}
