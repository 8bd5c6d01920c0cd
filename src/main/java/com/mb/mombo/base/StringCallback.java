package com.mb.mombo.base;

import com.lzy.okgo.model.Response;

/**
 * Request callback of the app. T only names the type the body is parsed into. An HTTP 401 means
 * the login is no longer valid and is reported through onFailed().
 */
public abstract class StringCallback<T> extends com.lzy.okgo.callback.StringCallback {

    /**
     * 需要重新登录
     */
    public abstract void onFailed();

    @Override
    public void onError(Response<String> response) {
        // super runs first, so the library's own error handling is kept. onFailed is only an extra
        // step.
        super.onError(response);
        // Other codes reach only onError. Subclasses that override onError must call super, or a
        // 401 is never reported.
        if (response.code() == 401) {
            onFailed();
        }
    }
}
