// Stand-in for Google Mobile Ads: names the network that an AdRequest's extras are for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
