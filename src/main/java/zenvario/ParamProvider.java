/*
 * Supplies request params; AntiPresenterImpl calls prepare before getParams.
 */
package zenvario;

import java.util.HashMap;

public interface ParamProvider {
    void prepare();

    HashMap getParams();
}
