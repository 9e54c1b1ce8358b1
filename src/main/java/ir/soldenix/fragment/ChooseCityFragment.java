/*
 * Shows a dialog where the user picks a city and then a town from two spinners filled from the
 * server, and saves the choice when it is confirmed. Opening the view starts the city request.
 * Once the city spinner has items, each city selection requests that city's towns, and their names
 * and ids are kept in the town map. Selecting a town looks its name up in that map to set townId.
 * The confirm button writes cityId, townId and the town name through AppController.editor, then
 * dismisses the dialog.
 */
package ir.soldenix.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.application.AppController;
import ir.soldenix.model.City;
import ir.soldenix.model.Town;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseCityFragment extends DialogFragment {
    private ShimmerTextView shimmerTextView;

    @BindView(R.id.choose_city)
    protected Spinner chooseCity;
    @BindView(R.id.choose_town)
    protected Spinner chooseTown;
    @BindView(R.id.confirm)
    protected Button confirm;
    @BindView(R.id.progress_bar)
    protected ProgressBar progressBar;

    /**
     * Maps town names to server ids. Entries are only added, so names from earlier cities stay,
     * and a repeated name keeps the id put last.
     */
    protected HashMap<String, Integer> town = new HashMap<>();
    /**
     * Both start at zero, and zero in either one makes confirm store zero for both keys.
     */
    private int townId, cityId;
    private String townName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.border_redius_10dp));

        View rootView = inflater.inflate(R.layout.fragment_fragment_choose_city, container, false);
        ButterKnife.bind(this, rootView);
        // The bar stays visible until a list arrives or a request fails.
        progressBar.setVisibility(View.VISIBLE);
        shimmerTextView = rootView.findViewById(R.id.shimmer_tv);

        chooseTown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every entry is checked against the selected text, so the last matching name
                // wins; with no match, townId and townName keep their old values.
                for (Map.Entry<String, Integer> entry : town.entrySet()) {
                    String Name = entry.getKey();
                    int ID = entry.getValue();
                    if (chooseTown.getSelectedItem().equals(Name)) {
                        townId = ID;
                        townName = String.valueOf(Name);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Falls back to the spinner's first visible position rather than a looked-up id.
                townId = adapterView.getFirstVisiblePosition();
            }
        });

        confirm.setOnClickListener(v -> {
            // Example: a city is picked but no town name matched, so townId is 0; CITY_ID and
            // REGION_ID are then both saved as 0 and TOWNNAME is left untouched.
            if (townId == 0 || cityId == 0){
                AppController.editor.putInt("CITY_ID", 0).apply();
                AppController.editor.putInt("REGION_ID", 0).apply();
            }else {
                AppController.editor.putInt("CITY_ID", cityId).apply();
                AppController.editor.putInt("REGION_ID", townId).apply();
                if (townName!= null){
                    AppController.editor.putString("TOWNNAME", townName).apply();
                }
            }
            dismiss();
        });
        // The city adapter is set only when the response arrives, and the listener from
        // setChooseCity then handles the selection that follows.
        getCity();
        setChooseCity();

        return rootView;
    }

    private void getCity(){
        // Filled inside the callback; the names stay in server order, so a spinner position equals
        // the index in the city list.
        List<String> cityList = new ArrayList<>();
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<City> call = apiService.getCity(HashCreator.hashCreator());
        call.enqueue(new Callback<City>() {
            @Override
            public void onResponse(Call<City> call, Response<City> response) {
                // A reply that comes after the dialog was closed is dropped.
                if (!isAdded()) return;
                if(response.isSuccessful()){
                    // The status code inside the body is checked apart from the HTTP result: 401
                    // calls AppController.getToken_2, and any other code shows the token error
                    // text in the shimmer view.
                    if (response.body().getStatusCode() == 200) {
                        if (response.body().getCityList() != null) {
                            for (int i = 0; i < response.body().getCityList().size(); i++) {
                                cityList.add(response.body().getCityList().get(i).getName());
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                                    R.layout.support_simple_spinner_dropdown_item, cityList);
                            chooseCity.setAdapter(adapter);
                            // Of the answers, only a list hides the progress bar; a failed call
                            // hides it too.
                            progressBar.setVisibility(View.GONE);
                        }
                    }else if (response.body().getStatusCode() == 401){
                        AppController.getToken_2(getActivity());
                    }else {
                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.token_error));
                    }
                }else {
                    // An unsuccessful HTTP response only shows a toast, so the progress bar stays
                    // visible.
                    Toast.makeText(getActivity(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<City> call, Throwable t) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.networking_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setChooseCity(){
        chooseCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i != -1){
                    // City ids are taken as position plus one: the first entry, position 0,
                    // requests towns for id 1 and sets cityId to 1.
                    int id = i +1;
                    getTown(id);
                    cityId = id;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Like the town spinner, this falls back to the first visible position, which can
                // be 0 and then makes confirm store zeros.
                cityId = adapterView.getFirstVisiblePosition();
            }
        });
    }

    private void getTown (int id){
        // A fresh list for each request, so the town spinner shows only this city's towns even
        // though the map keeps older ones.
        List<String> townList = new ArrayList<>();
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        // The id is the position-derived value from setChooseCity, sent together with the
        // HashCreator value.
        Call<Town> call = apiService.getTown(HashCreator.hashCreator(), id);
        call.enqueue(new Callback<Town>() {
            @Override
            public void onResponse(Call<Town> call, Response<Town> response) {
                if (!isAdded()) return;
                if(response.isSuccessful()){
                    // Unlike getCity, a status code other than 200 is ignored here, so the spinner
                    // and progress bar stay as they were.
                    if (response.body().getStatusCode() == 200) {
                        if (response.body().getTownList() != null) {
                            for (int i = 0; i < response.body().getTownList().size(); i++) {
                                townList.add(response.body().getTownList().get(i).getName());
                                // Each name is also stored with its id, so the town listener can
                                // turn the selected text back into an id.
                                town.put(response.body().getTownList().get(i).getName(), response.body().getTownList().get(i).getId());
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                                    R.layout.support_simple_spinner_dropdown_item, townList);
                            chooseTown.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }else {
                    Toast.makeText(getActivity(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Town> call, Throwable t) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.networking_error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
