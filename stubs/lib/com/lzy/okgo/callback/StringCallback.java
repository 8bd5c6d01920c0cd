// Stand-in for the text callback of package com.lzy.okgo (not served by any registry): the answer body as a String.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

@SuppressWarnings("rawtypes")
public abstract class StringCallback implements Callback<String> {
    @Override
    public void onStart(Request<String, ? extends Request> request) {
    }

    @Override
    public abstract void onSuccess(Response<String> response);

    /**
     * Empty; OkGo's prints the exception.
     */
    @Override
    public void onError(Response<String> response) {
    }
}
