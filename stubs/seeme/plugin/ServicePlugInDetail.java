// Stand-in for the host program that loads this plug-in (not part of the plug-in).
package seeme.plugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ServicePlugInDetail {

	Class<?> service();

	boolean implementation();

}
