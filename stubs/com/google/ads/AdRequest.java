// Stand-in for the legacy AdMob SDK's AdRequest: a request that carries nothing, as no ad is served.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
