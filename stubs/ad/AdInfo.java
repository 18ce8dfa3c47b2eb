// Stand-in for the ad SDK's ad info type that AdEventInfo holds; none of its members is called.
package ad;

public class AdInfo {
}
