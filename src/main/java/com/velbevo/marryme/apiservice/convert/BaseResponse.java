/*
 * Generic envelope that Gson fills from a JSON object with "code", "message" and "data" keys. The
 * typed payload sits in data, and the string code decides the outcome: isSuccessFull holds only
 * for "0" and unProfile only for "102004". The chained setters let code build a response by hand.
 */
package com.velbevo.marryme.apiservice.convert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    
    @SerializedName("code")
    public String resultCode;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public T data;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * equals is called on the literal, so a null code reads as not successful instead of throwing.
     */
    public boolean isSuccessFull() {
        return "0".equals(resultCode);
    }

    public boolean unProfile() {
        return "102004".equals(resultCode);
    }

    public BaseResponse setData(T data) {
        this.data = data;
        return this;
    }

    public BaseResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public BaseResponse setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }
}
