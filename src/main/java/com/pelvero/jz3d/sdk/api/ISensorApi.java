package com.pelvero.jz3d.sdk.api;

/**
 * The game's sensor handler, plugged into SdkApiBase.
 */
public interface ISensorApi {
}
