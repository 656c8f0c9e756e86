// Stand-in for the Enhance SDK's injector marker: tells Enhance's code injector where its hook goes.
package com.sysafen.enhance.injection.tools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Inject {
    InsertionLocation insertion();

    InjectionMethod method();
}
