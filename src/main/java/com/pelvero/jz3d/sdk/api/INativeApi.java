package com.pelvero.jz3d.sdk.api;

/**
 * The game's native handler, plugged into SdkApiBase.
 */
public interface INativeApi {
}
