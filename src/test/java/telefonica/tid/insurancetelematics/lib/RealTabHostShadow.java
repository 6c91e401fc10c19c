package telefonica.tid.insurancetelematics.lib;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost run: Robolectric's own TabHost shadow selects no tab and calls no listener.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
