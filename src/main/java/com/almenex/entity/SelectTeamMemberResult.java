/*
 * Response carrying one User in result, plus the inherited error fields.
 */
package com.almenex.entity;

import com.netease.nim.uikit.hzmodel.User;

import java.io.Serializable;

public class SelectTeamMemberResult extends ResultEntity implements Serializable {

    public User result;

}
