/*
 * One common app, filled by Gson from the server's JSON.
 */
package com.quaralia.mobileoa.model;

public class MOACommonAppModel {
    public String name;
    public String url;
    public String icon;
}
