// Stand-in for the ad service's video controller (not served): the app only declares a field of it.
package com.google.android.gms.ads;

public final class VideoController {
}
