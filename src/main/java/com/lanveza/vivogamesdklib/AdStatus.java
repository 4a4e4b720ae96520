/*
 * Lists the stages an ad moves through, from not loaded through loading and ready to shown and
 * hidden.
 */
package com.lanveza.vivogamesdklib;

public enum AdStatus {
    NONE, LOADING, READY, RENDERING, APPEAR, DISAPPEAR
}
