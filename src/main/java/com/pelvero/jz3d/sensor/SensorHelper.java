/*
 * Implements the member-less ISensorApi and adds nothing of its own.
 */
package com.pelvero.jz3d.sensor;

import com.pelvero.jz3d.sdk.api.ISensorApi;

public class SensorHelper implements ISensorApi {
}
