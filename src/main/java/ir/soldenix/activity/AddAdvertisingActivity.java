package ir.soldenix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import ir.soldenix.R;
import ir.soldenix.fragment.ChooseCategoryFragment;
import ir.soldenix.utils.IOnBackPressed;

/**
 * Hosts the posting of an ad: the category chooser in add-ad mode first, then the form, both in
 * main_container.
 */
public class AddAdvertisingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_advertising);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new ChooseCategoryFragment()).commit();
        }
    }

    /**
     * Same as MainActivity.switchContent: replaces the container and keeps the step on the back
     * stack.
     */
    public void switchContent(int id, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(id, fragment, fragment.toString());
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (fragment instanceof IOnBackPressed) {
            ((IOnBackPressed) fragment).onBackPressed();
        }
        super.onBackPressed();
    }
}
