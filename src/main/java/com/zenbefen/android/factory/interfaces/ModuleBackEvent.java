/*
 * An empty marker interface, declaring no methods.
 */
package com.zenbefen.android.factory.interfaces;

public interface ModuleBackEvent {
}
