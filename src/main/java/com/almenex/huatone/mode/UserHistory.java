/*
 * Serializable pair of a user name and a password, held as public fields.
 */
package com.almenex.huatone.mode;

import java.io.Serializable;

public class UserHistory implements Serializable {
    public String userName;
    public String userPwd;
}
