// Stand-in for the HTTP client library's request callback, called on the main thread.
package org.alemon.lib.http.callback;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.exception.HttpException;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
