/*
 * Marker interface for the pay view; it declares no methods.
 */
package com.calrezo.platformsdk.view.imview;

public interface CYPlatFormSdkPayView {
}
