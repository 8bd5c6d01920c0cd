// Stand-in for the request callback of package com.lzy.okgo (not served by any registry).
// Request.execute calls these on the main looper.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * No onFinish, unlike OkGo.
 */
@SuppressWarnings("rawtypes")
public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
