/*
 * Response whose result is a single string, plus the inherited error fields.
 */
package com.almenex.entity;

import java.io.Serializable;

public class HomeCacheVersionResult extends ResultEntity implements Serializable {
    public String result;
}
