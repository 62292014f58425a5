package com.pelvero.jz3d.sdk.api;

/**
 * The game's camera handler, plugged into SdkApiBase.
 */
public interface ICameraApi {
}
