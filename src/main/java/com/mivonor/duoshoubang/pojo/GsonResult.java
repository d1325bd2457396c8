package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * Envelope of every API answer: code ("success" or an error code), message and the model.
 */
public class GsonResult<T> implements Serializable {

    private String code;
    private String message;
    private T model;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getModel() {
        return model;
    }
}
