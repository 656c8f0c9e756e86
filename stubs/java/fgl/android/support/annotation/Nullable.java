// Stand-in for the Enhance SDK's copy of the support library's Nullable annotation.
package fgl.android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
