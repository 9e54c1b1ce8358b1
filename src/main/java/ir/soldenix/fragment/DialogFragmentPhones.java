/*
 * A dialog that lists the phones it was created with, using AdapterPhone. newInstance stores the
 * list in the arguments bundle, which the framework keeps when the fragment is recreated.
 * onCreateView reads the list back from there each time it builds the view.
 */
package ir.soldenix.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import ir.soldenix.R;
import ir.soldenix.adapter.AdapterPhone;
import ir.soldenix.model.phone;

import java.util.ArrayList;

/**
 * Lets the user pick one of an ad's phone numbers; a tapped number opens the dialer.
 */
public class DialogFragmentPhones extends DialogFragment {

    /**
     * Use this factory instead of the constructor so the list travels in the arguments.
     */
    public static DialogFragmentPhones newInstance(ArrayList<phone> phones) {
        DialogFragmentPhones fragment = new DialogFragmentPhones();
        Bundle args = new Bundle();
        args.putSerializable("PHONES", phones);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog's title bar. requestFeature has to run before the window's content is
        // set, which is why it comes before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fragment_phones, container, false);
        // getSerializable returns a Serializable, hence the unchecked cast back to the list type.
        ArrayList<phone> phones = (ArrayList<phone>) getArguments().getSerializable("PHONES");
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new AdapterPhone(getActivity(), phones));
        return view;
    }
}
