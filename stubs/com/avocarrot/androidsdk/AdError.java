// Stand-in for the Avocarrot SDK (an ad service, not rebuilt here): the error a failed load reports.
package com.avocarrot.androidsdk;

public class AdError {
}
