/*
 * Holds ad placement identifiers as mutable static strings; interstitialIds and nativeIds each
 * pack several identifiers into one comma-separated string.
 */
package unnamed;

public abstract class AdIds {
    public static String splashId = "testx9dtjwj8hp";
    public static String bannerId = "testb4znbuh3n2";
    public static String interstitialIds = "testu7m3hc4gvm,testy63txaom86,testb65czjivt9";
    public static String rewardId = "testd7c5cewoj6";
    public static String nativeId = "testw6vs28auh3";
    public static String nativeIds = "testu7m3hc4gvm,testr6w14o0hqz,testb65czjivt9,testy63txaom86";
}
