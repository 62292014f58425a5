/*
 * Implements the member-less ICameraApi and adds nothing of its own.
 */
package com.soundcloud.android.camera;

import com.pelvero.jz3d.sdk.api.ICameraApi;

public class CameraManager implements ICameraApi {
}
