/*
 * Subclass of RSAUtils3 that adds no members, reachable under this package.
 */
package com.fenrinex.toolspublic;

import com.calrezo.platformsdk.tool.RSAUtils3;

public class CYJHRSAUtils3 extends RSAUtils3 {
}
