// Stand-in for the Enhance SDK's injector: where in a method an injected hook goes.
package com.sysafen.enhance.injection.tools;

public enum InsertionLocation {
    START_OF_METHOD,
    AFTER_SUPER
}
