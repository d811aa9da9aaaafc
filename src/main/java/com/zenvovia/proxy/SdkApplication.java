package com.zenvovia.proxy;

import com.thinkfly.star.CloudLadderApplication;

/**
 * The application base of games that use the SDK proxy.
 */
public class SdkApplication extends CloudLadderApplication {
}
