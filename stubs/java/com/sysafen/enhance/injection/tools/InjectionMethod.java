// Stand-in for the Enhance SDK's injector: how an injected hook joins an existing method.
package com.sysafen.enhance.injection.tools;

public enum InjectionMethod {
    INSERT_OR_APPEND
}
