/*
 * Regions that DeviceOnUpnp.getArea maps from a USN segment; none is the fallback.
 */
package com.valrovia.model;

public enum Area {amr_north,amr_south,aus,eup,eup2,none}
