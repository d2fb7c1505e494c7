/*
 * Empty interface: it declares no methods for implementers to provide.
 */
package com.jaltanix.customadstimer;

public interface AdLoadCallback {


}
