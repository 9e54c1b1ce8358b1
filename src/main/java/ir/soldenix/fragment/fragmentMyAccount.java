/*
 * Builds an account menu whose behaviour depends on the boolean "LOGINNED" stored in AppController
 * preferences. When the user is logged in, the login prompt and login button are hidden, an exit
 * button is shown, and the bookmark and my-ads entries open their screens. When the user is logged
 * out, those two entries open the login screen instead. The rules, privacy, download, about and
 * contact entries always open their screens. onResume compares the stored flag with the current
 * preference and rebuilds the view when they differ.
 */
package ir.soldenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.soldenix.R;
import ir.soldenix.activity.ActivityAboutus;
import ir.soldenix.activity.ActivityContactus;
import ir.soldenix.activity.ActivityDownload;
import ir.soldenix.activity.ActivityFavorite;
import ir.soldenix.activity.ActivityLogin;
import ir.soldenix.activity.ActivityMyAds;
import ir.soldenix.activity.ActivityPrivacy;
import ir.soldenix.activity.ActivityRules;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.application.AppController;

public class fragmentMyAccount extends Fragment {

    private Button exit;
    private LinearLayout layoutAboutUs, layoutContactUs;
    private LinearLayout layoutRules,layoutPrivacy;
    private TextView txtLogin;
    private Button btnLogin;
    /**
     * A snapshot of the login preference taken while the view is built; onResume compares it with
     * the live value.
     */
    private boolean isLogin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);

        exit = view.findViewById(R.id.btn_exit);
        layoutRules=view.findViewById(R.id.layout_rules);
        layoutRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(getActivity(), ActivityRules.class);
                startActivity(intent);
            }
        });

        layoutPrivacy=view.findViewById(R.id.layout_privacy);
        layoutPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(getActivity(), ActivityPrivacy.class);
                startActivity(intent);
            }
        });

        // The click handlers read the isLogin field when clicked. That field is set during view
        // creation, and onResume builds the view again when the login changed meanwhile.
        isLogin = AppController.preferences.getBoolean("LOGINNED", false);
        // Bookmarks require a login; otherwise the login screen opens in their place.
        view.findViewById(R.id.bookmark).setOnClickListener(v -> {
            if (isLogin) {
                startActivity(new Intent(getActivity(), ActivityFavorite.class));
            } else {
                Intent intent = new Intent(getActivity(), ActivityLogin.class);
                startActivity(intent);
            }
        });
        txtLogin = view.findViewById(R.id.txt_login);
        // Only the logged-in case changes this view; when logged out it keeps the visibility set
        // in the layout.
        if (isLogin) {
            txtLogin.setVisibility(View.GONE);
        }

        view.findViewById(R.id.update).setOnClickListener(v -> startActivity(new Intent(getActivity(), ActivityDownload.class)));
        layoutAboutUs = view.findViewById(R.id.about_us);
        layoutAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityAboutus.class);
                startActivity(intent);
            }
        });
        layoutContactUs = view.findViewById(R.id.contact_us);
        layoutContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityContactus.class);
                startActivity(intent);

            }
        });

        // Read again right before the login and exit buttons are set up.
        isLogin = AppController.preferences.getBoolean("LOGINNED", false);

        btnLogin = view.findViewById(R.id.btn_login);
        // The exit listener is attached only in the logged-in branch. When logged out, only the
        // login button gets a listener, and the exit button keeps its layout visibility.
        if (isLogin) {
            btnLogin.setVisibility(View.GONE);
            exit.setVisibility(View.VISIBLE);
            exit.setOnClickListener(v -> {
                // With both keys removed, later reads of "LOGINNED" return the default false, so
                // this screen and others treat the user as logged out.
                AppController.editor.remove("USERID").apply();
                AppController.editor.remove("LOGINNED").apply();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            });
        } else {
            btnLogin.setOnClickListener((View view1) -> {
                Intent intent = new Intent(getActivity(),ActivityLogin.class);
                startActivity(intent);
            });
        }

        // Same login check as the bookmark entry, using the isLogin value set during view
        // creation.
        view.findViewById(R.id.my_ads).setOnClickListener(v -> {
            if (isLogin) {
                startActivity(new Intent(getActivity(),ActivityMyAds.class));
            } else {
                Intent intent = new Intent(getActivity(),ActivityLogin.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a logged-out user taps login, signs in and comes back. isLogin is false but the
        // preference is now true, so detaching and reattaching the fragment reruns onCreateView
        // with the new state.
        if (isLogin != AppController.preferences.getBoolean("LOGINNED", false)) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }
}
