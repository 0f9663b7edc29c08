/*
 * Shows the welcome step of the registration flow. It fills a heading with the ID taken from the
 * account status, sets a contact line that opens an email draft when tapped, and wires a button
 * that moves on to KerbRegistration. Views are bound in onViewCreated, after setBaseView and
 * loadProfile have run.
 */
package edu.mit.registration.core.presentation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import edu.mit.registration.core.R;

public class WelcomeFragment extends ProfileView {

    private Button btnGoForIt;
    private TextView tvHeading;
    private TextView tvContactDetails;

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_welcome_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setBaseView(view);

        loadProfile(view);

        tvHeading = view.findViewById(R.id.tv_mitid_heading);
        // The heading reads status.getMitId(), so status must be set by this point. replaceAll
        // replaces every "MITID" in the string resource; for example, "Your ID: MITID" becomes
        // "Your ID: 12345".
        String heading = getString(R.string.welcome_screen_heading_3).replaceAll("MITID", status.getMitId());
        tvHeading.setText(heading);

        tvContactDetails = view.findViewById(R.id.tv_contact_details);
        String contactDetails = getString(R.string.welcome_screen_contact_details);
        tvContactDetails.setText(buildLink(contactDetails, "servicedesk@registration.example"));

        tvContactDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleEmail();
            }
        });

        btnGoForIt = view.findViewById(R.id.btnGoForIt);
        btnGoForIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleNavigation();
            }
        });
    }

    private void handleNavigation() {
        NavHostFragment.findNavController(this).navigate(R.id.KerbRegistration);
    }

    private void handleEmail() {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. The recipient
        // and subject travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "servicedesk@registration.example" });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Registration");

       // If no app can handle the intent, the tap does nothing instead of throwing
       // ActivityNotFoundException.
       if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
       }
    }
}
