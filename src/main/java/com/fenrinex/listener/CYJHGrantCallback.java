/*
 * Declares no members of its own; it only extends GrantCallback.
 */
package com.fenrinex.listener;

import com.calrezo.platformsdk.interfaces.GrantCallback;

public interface CYJHGrantCallback extends GrantCallback {
}
