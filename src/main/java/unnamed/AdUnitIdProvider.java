package unnamed;

/**
 * Unit ids of the splash screens: the configured one, else the test id in AdIds.
 */
public abstract class AdUnitIdProvider {

    public static String getSplashAdUnitId() {
        // "splashId" doubles as the AdIds field name for the fallback.
        return AdSwitchChecker.getAdId("splashId");
    }
}
