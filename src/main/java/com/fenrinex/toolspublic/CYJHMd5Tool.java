/*
 * Subclass of CYPlatfromSdkMd5Tool that adds no members, reachable under this package.
 */
package com.fenrinex.toolspublic;

import com.calrezo.platformsdk.tool.CYPlatfromSdkMd5Tool;

public class CYJHMd5Tool extends CYPlatfromSdkMd5Tool {
}
