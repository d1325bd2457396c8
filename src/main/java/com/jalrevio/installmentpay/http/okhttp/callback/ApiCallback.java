package com.jalrevio.installmentpay.http.okhttp.callback;

import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of one InstallmentApi request, delivered on the main thread by HttpClient. The subclass's
 * type argument is the type that the reply's data is parsed into.
 */
public abstract class ApiCallback<T> {
    /**
     * Read by HttpClient as the Gson target of data.
     */
    public Type responseType;

    public ApiCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            responseType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            responseType = Object.class;
        }
    }

    /**
     * resCode "0000": data parsed into responseType.
     */
    public abstract void onSuccess(Object response);

    /**
     * Any other code, or 9999 for a network fault.
     */
    public abstract void onFailure(Request request, LLBaseEntity entity);
}
