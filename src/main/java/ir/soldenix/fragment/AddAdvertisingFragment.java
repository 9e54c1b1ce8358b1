/*
 * Screen for posting an advertisement: the user fills in title, description, mobile, price and
 * address, picks advertiser type, city, town and category, and attaches up to three images from
 * the camera or gallery. onCreateView binds the views and starts the city request. It also hooks
 * city selection to a town request, which fills the town spinner and the name-to-id map that the
 * town listener reads. The add button validates the fields, then setData posts the ad. The id the
 * server returns is used to upload each stored image path, and a shared counter decides when the
 * final dialog appears. Confirming that dialog restarts MainActivity as a fresh task.
 */
package ir.soldenix.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.activity.MainActivity;
import ir.soldenix.adapter.AdapterUpload;
import ir.soldenix.application.AppController;
import ir.soldenix.model.AdvertisingInput;
import ir.soldenix.model.AdvertisingOutput;
import ir.soldenix.model.City;
import ir.soldenix.model.GDUpload;
import ir.soldenix.model.Town;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.utils.HashCreator;
import ir.soldenix.utils.IOnBackPressed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class AddAdvertisingFragment extends Fragment implements IOnBackPressed {
    // Request codes
    public static final int Take_Picture = 0;
    public static final int PICK_IMAGE = 1;
    /**
     * Request code for the storage permission asked for when the view is created. The camera
     * permission in chooseImage uses the literal 2 instead.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 1;

    // Views
    @BindView(R.id.select_image)
    protected ImageView selectImage;
    @BindView(R.id.layout_main)
    protected RelativeLayout relativeLayout;
    @BindView(R.id.progress_bar)
    protected ProgressBar progressBar;
    @BindView(R.id.til_title)
    protected TextInputLayout til_Title;
    @BindView(R.id.til_description)
    protected TextInputLayout til_Description;
    @BindView(R.id.til_mobile)
    protected TextInputLayout til_Mobile;
    @BindView(R.id.title)
    protected EditText title;
    @BindView(R.id.address)
    protected EditText address;
    @BindView(R.id.price)
    protected EditText price;
    @BindView(R.id.description)
    protected EditText description;
    @BindView(R.id.mobile)
    protected EditText mobile;
    @BindView(R.id.error_category)
    protected TextView errorCategory;
    @BindView(R.id.type_advertiser)
    protected Spinner spinnerType;
    @BindView(R.id.choose_city)
    protected Spinner chooseCity;
    @BindView(R.id.choose_town)
    protected Spinner chooseTown;
    @BindView(R.id.discuss)
    protected CheckBox checkBox;
    @BindView(R.id.choose_category)
    protected Button chooseCategory;
    @BindView(R.id.add_ads)
    protected Button addAds;
    //Inits
    boolean doubleBackToExitPressedOnce = false;
    private ShimmerTextView shimmerTextView;
    private AdapterUpload mAdapter;
    /**
     * Absolute file paths of the images to upload. mAdapter shares this list and displays it. Its
     * size limits further picking and tells uploadImage when every upload has finished.
     */
    private List<String> uploadList = new ArrayList<>();
    /**
     * Advertisement id returned by the server in setData. A value of 0 means no uploads are
     * attempted.
     */
    private int id;
    /**
     * Number of successful image uploads, compared with the size of uploadList.
     */
    private int count = 0;
    private int categoryId;
    private String categoryName;
    /**
     * False for the first advertiser-type entry and true for any other. It is sent as the ad type.
     */
    private boolean seller = false;
    /**
     * Read once when the fragment object is created. It is -1 if the preference is absent.
     */
    private int userId = AppController.preferences.getInt("USERID", -1);
    private int cityId;
    private int townId;
    /**
     * Maps town name to server id. getTown fills it, and the town spinner listener searches it to
     * turn the selected name into townId.
     */
    HashMap<String, Integer> town = new HashMap<>();

    /**
     * Stores the category id and name under "ID" and "NAME", and onCreate reads them back. A
     * fragment built without this keeps categoryId at 0 and categoryName at null.
     */
    public static AddAdvertisingFragment newInstance(int id, String name) {
        AddAdvertisingFragment fragment = new AddAdvertisingFragment();
        Bundle args = new Bundle();
        args.putInt("ID", id);
        args.putString("NAME", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            categoryId = getArguments().getInt("ID");
            categoryName = getArguments().getString("NAME");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_advertising, container, false);
        // Must run right after inflation, because every @BindView field used below is null until
        // this assigns it.
        ButterKnife.bind(this, view);
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
        shimmerTextView = view.findViewById(R.id.shimmer_tv);
        // The adapter gets the same list object, so new thumbnails appear when a path is added and
        // notifyDataSetChanged is called.
        mAdapter = new AdapterUpload(getActivity(), uploadList);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        selectImage.setOnClickListener(v -> {
            // A size of at most 2 still allows one more pick, so three images is the maximum. With
            // 3 paths already stored, the toast shows instead.
            if (uploadList.size() <= 2) {
                chooseImage();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_upload_picture), Toast.LENGTH_LONG).show();
            }

        });
        // Storage access is needed to write camera pictures in onCaptureImageResult. The request
        // goes through the activity, so its result is delivered there and not to this fragment.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE);
        }


        addAds.setOnClickListener(v -> {
            // The progress bar shows at once and is hidden here only if validation fails. On
            // success, setData and its callbacks hide it.
            progressBar.setVisibility(View.VISIBLE);
            if (validation()) {
                setData();
            } else {
                progressBar.setVisibility(View.GONE);
            }

        });
        // ValidationCategory compares this text with the placeholder string, so the category name
        // passed in through the arguments is what lets validation pass.
        chooseCategory.setText(categoryName);
        // Stays visible while cities and towns load. getTown's success, or a failure in either
        // request, hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.type_user, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerType.setAdapter(adapter);
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only the first entry of the type_user array counts as not a seller.
                if (position == 0) {
                    seller = false;


                } else {
                    seller = true;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        chooseTown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Linear search over every entry for the selected name. If two towns share a name,
                // the last match in iteration order wins.
                for (Map.Entry<String, Integer> entry : town.entrySet()) {
                    String key = entry.getKey();
                    int value = entry.getValue();
                    if (chooseTown.getSelectedItem().equals(key)) {
                        townId = value;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                townId = parent.getFirstVisiblePosition();
            }

        });


        // Replaces the whole main container and keeps the transaction on the back stack, so
        // pressing back returns to this screen.
        chooseCategory.setOnClickListener(v -> {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container,
                    new ChooseCategoryFragment(), null)
                    .addToBackStack(null)
                    .commit();
        });
        // The city listener is attached right away, before the cities arrive. Any selection made
        // once the adapter is set therefore reaches setChooseCity's handler.
        getCity();
        setChooseCity();
        return view;
    }

    /**
     * Shows a full-width dialog anchored at the bottom with camera, gallery and cancel buttons.
     * Each button dismisses the dialog.
     */
    private void chooseImage() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final Dialog d = new Dialog(new ContextThemeWrapper(getActivity(), R.style.DialogSlideAnim));
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setGravity(Gravity.BOTTOM);
        d.setContentView(R.layout.dialog_choose_intent);
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        d.show();
        Button cancel = d.findViewById(R.id.cancel);
        Button chooseFromGallery = d.findViewById(R.id.gallery);
        Button takePhoto = d.findViewById(R.id.camera);
        // Without camera permission this only asks for it and closes the dialog. The user has to
        // open the picker and tap again after granting.
        takePhoto.setOnClickListener(view -> {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                        2);
            } else {
                // The capture intent carries no output file, so the camera returns a small bitmap
                // in the extras. onCaptureImageResult reads it.
                startActivityForResult(intent, Take_Picture);
            }
            d.dismiss();
        });


        chooseFromGallery.setOnClickListener(view -> {

            galleryIntent();
            d.dismiss();

        });

        cancel.setOnClickListener(view -> d.dismiss());


    }

    /**
     * Writes the returned thumbnail as JPEG at quality 90 to the external storage root, in a file
     * named by the current time in milliseconds plus ".jpg". Either IOException branch returns
     * before the path is added, so a failed write leaves uploadList unchanged.
     */
    private void onCaptureImageResult(Intent data) {
        if (data != null) {
            // The thumbnail bitmap travels in the "data" extra of the result intent.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            File destination = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");
            try {
                destination.createNewFile();
                try (FileOutputStream fo = new FileOutputStream(destination)) {
                    fo.write(bytes.toByteArray());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            uploadList.add(destination.getAbsolutePath());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picture codes ignore a null intent. Only an unknown request code shows the fixed
        // toast.
        if (requestCode == PICK_IMAGE) {
            if (data != null) {
                // Gallery results are stored as file paths rather than URIs, because uploadImage
                // opens them with File.
                uploadList.add(getRealPathFromURI(data.getData()));
                mAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == Take_Picture) {
            onCaptureImageResult(data);
        } else {
            Toast.makeText(getActivity(), "تصویری انتخاب نشده است ", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Sends one file as the multipart part "ass", together with the ad id as a text part and the
     * HashCreator value. setData calls this once per path, so several uploads run at once and
     * their callbacks all update the same count.
     */
    private void uploadImage(String constraint, int id) {
        progressBar.setVisibility(View.VISIBLE);
        File file = new File(constraint);
        RequestBody fileName = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(id));
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("ass", file.getName(), requestFile);

        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<GDUpload> call = apiInterface.getAdvertisingResult(HashCreator.hashCreator(),
                fileName, body);
        call.enqueue(new retrofit2.Callback<GDUpload>() {
            @Override
            public void onResponse(Call<GDUpload> call, Response<GDUpload> response) {

                if (response.isSuccessful()) {
                    // An upload counts only when the status is 200 and data is non-null.
                    if (response.body().getStatus() == 200) {
                        if (response.body().getData() != null) {
                            count++;
                            // Only the upload that brings count up to the list size shows the
                            // dialog. For example, with 3 paths the third success does it. An
                            // upload that fails never increments count.
                            if (count == uploadList.size()) {
                                progressBar.setVisibility(View.GONE);
                                showDialog(response.body().getMessage());
                            }
                        } else {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Any non-200 status inside a successful HTTP response is shown as a token
                        // error in the shimmer text.
                        shimmerTextView.setVisibility(View.VISIBLE);
                        shimmerTextView.setText(getResources().getString(R.string.token_error));
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.error_server, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GDUpload> call, Throwable t) {
                // The callback can arrive after the fragment has left its activity. The check
                // avoids making a toast with no context.
                if(getActivity()!=null){
                    Toast.makeText(getActivity(), R.string.error_server, Toast.LENGTH_LONG).show();
                }

            }
        });

    }


    /**
     * Opens a chooser over apps that pick images from external media. The result returns with the
     * PICK_IMAGE code.
     */
    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), PICK_IMAGE);
    }

    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row. If the
     * resolver returns no cursor, the URI's own path is used instead.
     */
    public String getRealPathFromURI(Uri contentUri) {

        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }


    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it calls goHome. A null
     * message keeps the layout's own title text.
     */
    private void showDialog(String message) {
        progressBar.setVisibility(View.GONE);
        Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(false);
        d.setContentView(R.layout.dialog);

        TextView txtTitle = d.findViewById(R.id.title);
        if (message != null) {
            txtTitle.setText(message);
        }
        Button ok = d.findViewById(R.id.ok);
        ok.setOnClickListener(view -> {
            goHome();
        });
        d.show();
    }


    /**
     * Checks run in this order and stop at the first failure, so each click sets at most one new
     * error. Address and price are not checked here.
     */
    private boolean validation() {
        if (!ValidationCategory()) {
            return false;
        }
        if (!validationTitle()) {
            return false;
        }

        if (!validateDescription()) {
            return false;
        }
        if (!vallidationMobile()) {
            return false;
        }

        return true;
    }

    /**
     * The trimmed text must be non-empty and at most 11 characters. For example, "12345678901"
     * passes, while a 12-character entry fails with error_number. Only the empty case moves focus
     * to the field.
     */
    private boolean vallidationMobile() {
        if (mobile.getText().toString().trim().isEmpty()) {
            til_Mobile.setError(getResources().getString(R.string.error_msg_empty));
            requestFocus(til_Mobile);
            return false;
        } else {
            if (mobile.getText().toString().trim().length() > 11) {
                til_Mobile.setError(getResources().getString(R.string.error_number));
                return false;
            } else {
                til_Mobile.setErrorEnabled(false);
            }
        }
        return true;
    }

    private boolean ValidationCategory() {
        // The check passes as soon as the button text differs from the choose_category
        // placeholder.
        if (chooseCategory.getText().toString().equals(getString(R.string.choose_category))) {
            errorCategory.setVisibility(View.VISIBLE);
            return false;
        } else {
            errorCategory.setVisibility(View.GONE);

        }
        return true;
    }

    private boolean validateDescription() {
        // Text made only of whitespace counts as empty.
        if (description.getText().toString().trim().isEmpty()) {
            til_Description.setError(getResources().getString(R.string.error_msg_empty));
            requestFocus(til_Description);
            return false;
        } else {
            til_Description.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validationTitle() {
        // Same rule as the description check: trimmed text must not be empty.
        if (title.getText().toString().trim().isEmpty()) {
            til_Title.setError(getResources().getString(R.string.error_msg_empty));
            requestFocus(til_Title);
            return false;
        } else {
            til_Title.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Collects the form into an AdvertisingOutput and posts it. cityId and townId hold whatever
     * the spinner listeners last stored.
     */
    private void setData() {
        progressBar.setVisibility(View.VISIBLE);
        AdvertisingOutput advertisingOutput = new AdvertisingOutput();
        advertisingOutput.setAddress(address.getText().toString());
        advertisingOutput.setCityId(cityId);
        advertisingOutput.setRegionId(townId);
        advertisingOutput.setDescription(description.getText().toString());
        advertisingOutput.setMobile(mobile.getText().toString());
        advertisingOutput.setNegotiable(checkBox.isChecked());
        advertisingOutput.setTitle(title.getText().toString());
        advertisingOutput.setType(seller);
        // An empty or non-numeric price such as "" or "12a" skips setPrice, and so does a value
        // outside int range. The ad is then sent without a price set here.
        try {
            advertisingOutput.setPrice(Integer.parseInt(price.getText().toString()));
        } catch (NumberFormatException e) {

        }
        advertisingOutput.setUserId(userId);
        advertisingOutput.setCategoryId(categoryId);

        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<AdvertisingInput> call = apiInterface.setAdvertising(HashCreator.hashCreator(), advertisingOutput);
        call.enqueue(new retrofit2.Callback<AdvertisingInput>() {
            @Override
            public void onResponse(Call<AdvertisingInput> call, Response<AdvertisingInput> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatusCode() == 200) {
                        // The new ad's id is taken from the first element of the returned data
                        // list.
                        id = response.body().getData().get(0).getId();
                        // A zero id is treated as no usable ad. Uploads are skipped, and the check
                        // below shows the dialog at once.
                        if (id != 0) {
                            if (uploadList.size() > 0) {
                                for (int i = 0; i < uploadList.size(); i++) {
                                    uploadImage(uploadList.get(i), id);
                                }
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                        // With pictures to upload, the last upload shows the dialog.
                        if (id == 0 || uploadList.isEmpty()) {
                            showDialog(response.body().getMessage());
                        }
                        // This toast appears on every 200 response, alongside either the dialog or
                        // the uploads.
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();

                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    // An HTTP error status is reported in the shimmer text view rather than as a
                    // toast.
                    shimmerTextView.setVisibility(View.VISIBLE);
                    shimmerTextView.setText(getResources().getString(R.string.networking_error));
                }
            }

            @Override
            public void onFailure(Call<AdvertisingInput> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Spinner positions start at zero, but city ids are taken as position + 1. For example, the
     * third city (position 2) gives id 3, and its towns are requested at once.
     */
    private void setChooseCity() {
        chooseCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1) {
                    getTown(position + 1);
                    cityId = position + 1;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                cityId = parent.getFirstVisiblePosition();
            }


        });

    }


    /**
     * The names go into the spinner only for a 200 status with a non-null city list. Any other
     * successful body leaves the spinner as it was.
     */
    private void getCity() {
        List<String> cityList = new ArrayList<>();

        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<City> call = apiInterface.getCity(HashCreator.hashCreator());
        call.enqueue(new retrofit2.Callback<City>() {
            @Override
            public void onResponse(Call<City> call, Response<City> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatusCode() == 200 && response.body().getCityList() != null) {
                        for (int i = 0; i < response.body().getCityList().size(); i++) {
                            cityList.add(response.body().getCityList().get(i).getName());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                                R.layout.support_simple_spinner_dropdown_item, cityList);
                        chooseCity.setAdapter(adapter);
                    }


                } else {
                    Toast.makeText(getActivity(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<City> call, Throwable t) {
                if (getActivity() != null) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.networking_error, Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Builds the town names in server order and records each name's id in town. Entries are added
     * to the map and never removed, so names from cities loaded earlier stay in it.
     */
    private void getTown(int cityId) {
        List<String> townList = new ArrayList<>();
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<Town> call = apiInterface.getTown(HashCreator.hashCreator(), cityId);
        call.enqueue(new retrofit2.Callback<Town>() {
            @Override
            public void onResponse(Call<Town> call, Response<Town> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatusCode() == 200 && response.body().getTownList() != null) {
                        for (int i = 0; i < response.body().getTownList().size(); i++) {
                            townList.add(response.body().getTownList().get(i).getName());
                            town.put(response.body().getTownList().get(i).getName(), response.body().getTownList().get(i).getId());

                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                                R.layout.support_simple_spinner_dropdown_item, townList);
                        // The new adapter replaces the previous city's towns. townId changes only
                        // through the town listener when an item is selected.
                        chooseTown.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);

                    }


                }else {
                    Toast.makeText(getActivity(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Town> call, Throwable t) {
                if (getActivity() != null) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.networking_error, Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * NEW_TASK combined with CLEAR_TASK finishes every activity in the current task and starts
     * MainActivity as its only activity.
     */
    private void goHome() {
        final Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    private void requestFocus(View view) {
        // The keyboard is set to always show only when the view actually accepts focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



    @Override
    public void onBackPressed() {
        // Acts only when the flag is set. It then opens the home screen and pops the activity's
        // framework back stack.
        if (doubleBackToExitPressedOnce) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().getFragmentManager().popBackStack();
        }

    }


}
