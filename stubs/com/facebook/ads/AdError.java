// Stand-in for Facebook Audience Network: why a load failed (the stand-in's loads never fail).
package com.facebook.ads;

public class AdError {
}
