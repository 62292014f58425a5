/*
 * Implements the member-less INativeApi and adds nothing of its own.
 */
package com.pelvero.jz3d.nativeapi;

import com.pelvero.jz3d.sdk.api.INativeApi;

public class NativeClass implements INativeApi {
}
