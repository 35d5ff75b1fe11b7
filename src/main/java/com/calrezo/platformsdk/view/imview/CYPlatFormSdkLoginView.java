/*
 * Marker interface for the login view; it declares no methods.
 */
package com.calrezo.platformsdk.view.imview;

public interface CYPlatFormSdkLoginView {
}
