// Stand-in for the AdColony mediation adapter of AdMob: only its class is named in a request.
package com.jirbo.adcolony;

public class AdColonyAdapter {
}
