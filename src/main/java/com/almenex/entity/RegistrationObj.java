/*
 * Location payload: latitude and longitude held as long values, plus an address string.
 */
package com.almenex.entity;

import java.io.Serializable;

public class RegistrationObj implements Serializable {

    public long Latitude;

    public long Longitude;

    public String address;
}
