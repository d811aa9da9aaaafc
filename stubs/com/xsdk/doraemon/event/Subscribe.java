/*
 * Stand-in for the XSDK game SDK's event bus (not the real library): marks a method that
 * SDKEventBus calls for the given event number.
 */
package com.xsdk.doraemon.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int event();
}
