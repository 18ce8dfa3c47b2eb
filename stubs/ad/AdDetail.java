// Stand-in for the ad SDK's ad detail type that AdEventInfo holds; none of its members is called.
package ad;

public class AdDetail {
}
