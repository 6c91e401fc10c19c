/*
 * Empty, so the real TabSpec code runs with the real TabHost.
 */
package telefonica.tid.insurancetelematics.lib;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
