/*
 * Builds a new map on each getParams call with the host package name and a fixed SDK version, then
 * hands it to ParamUtils.addCommonParams before returning it. prepare does nothing.
 */
package zenvario;

import java.util.HashMap;

import sdk.SdkManager;
import util.ParamUtils;

public final class CommonParams implements ParamProvider {
    @Override
    public final void prepare() {
    }

    @Override
    public final HashMap getParams() {
        HashMap map = new HashMap();
        map.put("packageName", SdkManager.getInstance().getContext().getPackageName());
        map.put("sdkVersion", "1.1.0.0");
        ParamUtils.addCommonParams(map);
        return map;
    }
}
