/*
 * Response wrapper whose result holds the UpdateModel returned by a version check.
 */
package com.almenex.entity;

import java.io.Serializable;

public class CheckVersionResult extends ResultEntity implements Serializable {

    public UpdateModel result;
}
