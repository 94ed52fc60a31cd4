/*
 * Base of the response types: an error code and a message as strings, with each subclass adding
 * its own result field.
 */
package com.almenex.entity;

import java.io.Serializable;

/**
 * 接口请求返回的基类
 */
public class ResultEntity implements Serializable {

    public String errorCode;
    public String errorMessage;
}
