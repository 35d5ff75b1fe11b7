/*
 * Subclass of AesUtils3 that adds no members, reachable under this package.
 */
package com.fenrinex.toolspublic;

import com.calrezo.platformsdk.tool.AesUtils3;

public class CYJHAesUtilsTool extends AesUtils3 {
}
