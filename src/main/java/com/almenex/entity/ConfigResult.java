/*
 * Response carrying a list of ConfigUrl entries in result, plus the inherited error fields.
 */
package com.almenex.entity;

import com.netease.nim.uikit.hzmodel.ConfigUrl;

import java.io.Serializable;
import java.util.List;

/**
 * 获取页面跳转配置URL的返回类型
 */
public class ConfigResult extends ResultEntity implements Serializable {

    public List<ConfigUrl> result;

}
