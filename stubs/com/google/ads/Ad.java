// Stand-in for the legacy AdMob SDK's Ad: the ads the callbacks report on. No ad service is rebuilt.
package com.google.ads;

public interface Ad {
}
