/*
 * Builds the emergency screen. When the shared model is initialized and a container is supplied,
 * it inflates a layout whose single button calls the emergency number from a string resource. If
 * call permission is missing, it opens the dialer instead; otherwise the method returns a null
 * view.
 */
package telefonica.tid.insurancetelematics.lib.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.core.Model;

public class EmergencyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout rootView = null;
        // Both conditions must hold; otherwise nothing is inflated, no listener is set and the
        // fragment gets no view.
        if (Model.isInitialized() && container != null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_emergency, container, false);
            Button emergencyButton = (Button) rootView.findViewById(R.id.emergency_button);


            // MULTIPLY blends red into the button's existing background drawable, keeping its
            // shape and shading.
            emergencyButton.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

            emergencyButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent callEA = new Intent(Intent.ACTION_CALL);
                    // The tel scheme prefix lets the call intent resolve the resource text as a
                    // phone number.
                    callEA.setData(Uri.parse("tel:" + getString(R.string.contact_emergency_phone)));
                    // Without the permission granted, the dialer opens with the number instead.
                    if (getActivity().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                        callEA.setAction(Intent.ACTION_DIAL);

                    startActivity(callEA);

                }
            });
        }
        return rootView;
    }
}
