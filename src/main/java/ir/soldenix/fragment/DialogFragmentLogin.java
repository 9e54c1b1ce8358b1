/*
 * Declares an empty dialog fragment with no behavior beyond what DialogFragment provides.
 */
package ir.soldenix.fragment;

import android.support.v4.app.DialogFragment;

public class DialogFragmentLogin extends DialogFragment {
}
