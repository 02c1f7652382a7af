/*
 * A chosen person, reduced to guid and display name.
 */
package com.quaralia.mobileoa.model;

public class MOAUserModel {
    public String UserGuid;
    public String DisplayName;
}
