/*
 * An event payload: an action name, a sign and any attached object.
 */
package com.zenbefen.android.library.bean;

public class EventBean {
    public String action;
    public String sign;
    public Object object;
}
