package com.fenrilio.helper.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Application settings; width is the design width in px that layouts are scaled from. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppInit {

    boolean log();

    boolean initialize();

    int width();

    /** Extra factor for text sizes. */
    float scale();

    String name();
}
