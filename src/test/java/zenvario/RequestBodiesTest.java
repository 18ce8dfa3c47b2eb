/*
 * Checks, without the guard running, the checkAlive body built from the SDK settings and the
 * signed-in user, the package and device parameters, and that ParcelableFlagState comes back
 * intact through a Parcel.
 */
package zenvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import sdk.SdkManager;
import util.UserUtils;

@RunWith(RobolectricTestRunner.class)
public class RequestBodiesTest {
    @Test
    public void authRequestAndCommonParams() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Mode 1 with app id app-7, which the body must carry as app_id.
        SdkManager.getInstance().init(app, "app-7", 1, "http://127.0.0.1:1");
        UserUtils.setUser("u-1", 0, "t-1", 1);
        JSONObject auth = AuthRequestBuilder.buildAuthRequest();
        assertEquals("checkAlive", auth.getString("a"));
        assertEquals("app-7", auth.getString("app_id"));
        assertEquals("u-1", auth.getString("uid"));
        assertEquals("t-1", auth.getString("user_token"));
        // With no user, uid and user_token are left out of the body rather than sent empty.
        UserUtils.setUser(null, 0, null, 0);
        JSONObject signedOut = AuthRequestBuilder.buildAuthRequest();
        assertFalse(signedOut.has("uid"));
        assertFalse(signedOut.has("user_token"));
        HashMap params = new CommonParams().getParams();
        assertEquals(app.getPackageName(), params.get("packageName"));
        assertEquals(Build.MODEL, params.get("model"));
        // Only the key's presence is checked, so the version value can change without breaking
        // this.
        assertTrue(params.containsKey("sdkVersion"));
    }

    @Test
    public void parcelableFlagStateSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        new ParcelableFlagState(true, "hello").writeToParcel(parcel, 0);
        // Rewinds to the start; without it, reading would begin after the written data.
        parcel.setDataPosition(0);
        ParcelableFlagState back = ParcelableFlagState.CREATOR.createFromParcel(parcel);
        assertTrue(back.flag);
        assertEquals("hello", back.message);
    }
}
