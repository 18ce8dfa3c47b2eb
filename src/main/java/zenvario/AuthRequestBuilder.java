package zenvario;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkManager;
import util.UserUtils;

public final class AuthRequestBuilder {
    /**
     * Builds the JSON body of the checkAlive request.
     *
     * @return A JSONObject containing request parameters
     * @throws JSONException if there's an error building the JSON object
     */
    public static JSONObject buildAuthRequest() throws JSONException {
        // The c, a and v values are fixed literals. The app and user fields are read each time the
        // request is built.
        JSONObject authRequest = new JSONObject();
        authRequest.put("c", "authgame");
        authRequest.put("a", "checkAlive");
        authRequest.put("v", "1546");

        authRequest.put("app_id", SdkManager.getInstance().getAppId());
        // Android's JSONObject.put with a null value removes the key, so a missing uid or token
        // leaves that field out.
        authRequest.put("uid", UserUtils.getUid());
        authRequest.put("type", UserUtils.getType());
        authRequest.put("user_token", UserUtils.getUserToken());

        return authRequest;
    }
}
