/*
 * Logout response whose result is a boolean, plus the inherited error code and message.
 */
package com.almenex.entity;

import java.io.Serializable;

public class LogoutResult extends ResultEntity implements Serializable {

    public boolean result;
}
