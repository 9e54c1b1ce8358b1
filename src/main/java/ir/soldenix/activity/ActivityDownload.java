/*
 * Checks whether a newer app version exists and lets the user download it, either directly through
 * DownloadService or through a market link. On creation it checks connectivity and asks the server
 * for the latest version, saving the download link, its base path and its file name into
 * preferences. A direct download first needs the write-storage permission; once it is granted, the
 * service is started. Progress arrives as local broadcasts with the MESSAGE_PROGRESS action, which
 * the receiver registered in onCreate turns into progress bar and text updates until onDestroy
 * unregisters it.
 */
package ir.soldenix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.application.AppController;
import ir.soldenix.model.Download;
import ir.soldenix.model.GDUpdate;
import ir.soldenix.model.SDLog;
import ir.soldenix.rest.ApiClient;
import ir.soldenix.rest.ApiInterface;
import ir.soldenix.service.DownloadService;
import ir.soldenix.utils.HashCreator;
import ir.soldenix.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ActivityDownload extends AppCompatActivity {

    private Button btnDownload, btnDownloadBazar;
    /**
     * mProgressBar tracks download progress, while progressBar only shows while the version check
     * runs.
     */
    private ProgressBar mProgressBar, progressBar;
    private TextView mProgressText;
    /**
     * Pairs the request in requestPermission with its result in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    public ShimmerTextView shimmerTextView;
    /**
     * Latest status message chosen by checkUpdate.
     */
    private String update;

    /**
     * Action string the receiver filters on; it is public so other classes can refer to the same
     * value.
     */
    public static final String MESSAGE_PROGRESS = "message_progress";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView txtAbout = toolbar.findViewById(R.id.txt_about);
        txtAbout.setText(getResources().getString(R.string.action_update));


        progressBar = findViewById(R.id.progressBar);
        shimmerTextView = findViewById(R.id.shimmer_tv);

        Shimmer shimmer = new Shimmer();
        shimmer.setRepeatCount(10).setDuration(2000).setStartDelay(100).setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);
        shimmerTextView.setText(update);

        mProgressBar = findViewById(R.id.progress);
        // The download progress bar stays hidden until a download starts.
        mProgressBar.setVisibility(View.INVISIBLE);

        mProgressText = findViewById(R.id.progress_text);

        btnDownload = findViewById(R.id.btn_download);
        btnDownload.setText(R.string.download_direct);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the permission already granted, the download starts at once; otherwise the
                // system dialog is shown and the download continues from
                // onRequestPermissionsResult.
                if (checkPermission()) {
                    startDownload();

                } else {
                    requestPermission();
                }
            }
        });

        btnDownloadBazar = findViewById(R.id.btn_download_bazar);
        btnDownloadBazar.setText(getResources().getString(R.string.download_bazar));
        btnDownloadBazar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=ir.tagMarket"));
                startActivity(goToMarket);
            }
        });
        // The receiver is registered even without a connection, so it is in place before any
        // download can start.
        checkNet();
        registerReceiver();
    }

    private void checkNet() {

        int statusNet = NetworkUtil.getConnectivityStatus(getApplicationContext());
        // Without Wi-Fi or mobile data, both download buttons are disabled and no version check
        // runs.
        if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
            checkUpdate();

        } else {
            shimmerTextView.setText(getString(R.string.no_internet_connection));
            btnDownload.setEnabled(false);
            btnDownloadBazar.setEnabled(false);
        }
    }

    private void registerReceiver() {

        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);
        bManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only MESSAGE_PROGRESS is registered, so this check matches the filter.
            if (intent.getAction().equals(MESSAGE_PROGRESS)) {

                Download download = intent.getParcelableExtra("download");
                // Progress is a percentage; at exactly 100 the text switches to the completion
                // message.
                mProgressBar.setProgress(download.getProgress());
                if (download.getProgress() == 100) {
                    shimmerTextView.setText("");
                    mProgressText.setText(getResources().getString(R.string.complete_download_file));

                } else {

                    // Below 100, shows the current and total size in MB.
                    mProgressText.setText(String.format("Downloaded (%d/%d) MB", download.getCurrentFileSize(), download.getTotalFileSize()));
                }
            }
        }
    };

    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    private void startDownload() {

        int statusNet = NetworkUtil.getConnectivityStatus(getApplicationContext());

        // The connection is checked again because the permission result may arrive well after the
        // check made in onCreate.
        if (statusNet == NetworkUtil.TYPE_WIFI || statusNet == NetworkUtil.TYPE_MOBILE) {
            shimmerTextView.setText(getResources().getString(R.string.please_wait));
            mProgressBar.setVisibility(View.VISIBLE);
            Intent intent = new Intent(getApplicationContext(), DownloadService.class);
            // The intent carries no extras.
            startService(intent);

        } else
            shimmerTextView.setText(getResources().getString(R.string.no_internet_connection));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array, as when the request is cancelled, counts as denied and shows
            // the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();

            } else {
                Toast.makeText(getApplicationContext(), "Permission Denied, Please allow to proceed !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void checkUpdate() {
        progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        SDLog objSDLog = new SDLog();
        Call<GDUpdate> call = apiInterface.getUpdate(HashCreator.hashCreator(), objSDLog);
        call.enqueue(new Callback<GDUpdate>() {
            @Override
            public void onResponse(Call<GDUpdate> call, Response<GDUpdate> response) {
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    // Only the first data item is read: its version code, force flag and download
                    // link.
                    int serverVersion = response.body().getData().get(0).getVersionCode();
                    boolean isForce = response.body().getData().get(0).getForceDownload();
                    String linkDownload = response.body().getData().get(0).getLinkDownload();
                    AppController.editor.putString("LINKDOWNLOAD", linkDownload).apply();
                    // Splits the link at its last slash: for "a/b/app.apk" the base is "a/b/" and
                    // the name is "app.apk"; a link without a slash gives an empty base and the
                    // whole link as the name.
                    AppController.editor.putString("BASEURLDOWNLOAD", linkDownload.substring(0, linkDownload.lastIndexOf("/") + 1)).apply();
                    AppController.editor.putString("APPNAME", linkDownload.substring(linkDownload.lastIndexOf("/") + 1)).apply();

                    try {

                        PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                        // The installed package's versionCode is compared with the server's.
                        int appVersion = packageInfo.versionCode;

                        // A larger server version, for example 12 against an installed 11, shows
                        // the need-update message whether or not the force flag is set; an equal
                        // or smaller one shows the up-to-date message.
                        if (serverVersion > appVersion && isForce) {
                            update = getResources().getString(R.string.your_app_need_updated);
                            shimmerTextView.setText(update);

                        } else if (serverVersion > appVersion && !isForce) {
                            update = getResources().getString(R.string.your_app_need_updated);
                            shimmerTextView.setText(update);

                        } else {
                            update = getResources().getString(R.string.your_app_is_updated);
                            shimmerTextView.setText(update);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the package can't be found, the status text is left unchanged.
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx HTTP response and a failed call both show the no-download message.
                    shimmerTextView.setText(getResources().getString(R.string.no_download_right_now));
                }
            }

            @Override
            public void onFailure(Call<GDUpdate> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                shimmerTextView.setText(getResources().getString(R.string.no_download_right_now));
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onCreate so the destroyed activity gets no further
        // progress broadcasts.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
