/*
 * Downloads a file on a worker thread. onHandleIntent reads the base URL and file name from the
 * app's preferences, builds a one-off Retrofit client, runs the call synchronously and, on a 2xx
 * reply, hands the body to downloadFile to stream it to disk. downloadFile reports progress about
 * once a second through sendIntent, which wraps a Download in a local broadcast, and after the
 * stream ends it sends a final 100. An IOException is only printed, so listeners get no failure
 * broadcast.
 */
package ir.soldenix.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import ir.soldenix.activity.ActivityDownload;
import ir.soldenix.application.AppController;
import ir.soldenix.model.Download;
import ir.soldenix.rest.ApiInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Downloads APPNAME from BASEURLDOWNLOAD (both saved in the preferences before it is started)
 * into the downloads folder of the external storage, and broadcasts MESSAGE_PROGRESS with a
 * Download as it goes, ending at 100.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String baseUrl = AppController.preferences.getString("BASEURLDOWNLOAD", "");
        String appName = AppController.preferences.getString("APPNAME", "");
        // No converter is added, because the call returns a raw ResponseBody. The stored base URL
        // must be a valid http(s) URL ending in '/', or Retrofit's builder throws.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
        try {
            // execute() blocks, which IntentService allows because onHandleIntent runs on its own
            // worker thread.
            Response<ResponseBody> response = retrofit.create(ApiInterface.class).downloadFile(appName).execute();
            // A non-2xx reply ends the work with no broadcast at all.
            if (response.isSuccessful()) {
                downloadFile(response.body(), appName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void downloadFile(ResponseBody body, String appName) throws IOException {
        // 4 KiB read buffer.
        byte[] data = new byte[1024 * 4];
        // contentLength() is -1 when the length is unknown. Then totalFileSize becomes 0 (-1 /
        // 1048576 truncates to 0), and progress stays 0 until the final 100.
        long fileSize = body.contentLength();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The result of mkdirs() is ignored; if the folder can't be made, the FileOutputStream
        // below throws.
        folder.mkdirs();
        File outputFile = new File(folder, appName);
        long total = 0;
        long startTime = System.currentTimeMillis();
        // timeCount is the next whole second to report, so a broadcast fires when the elapsed time
        // first passes 1000, 2000, 3000 ms and so on.
        int timeCount = 1;
        Download download = new Download();
        // Sizes are reported in whole MiB, truncated: a 5,500,000-byte file gives 5.
        download.setTotalFileSize((int) (fileSize / (1024 * 1024)));
        try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(outputFile)) {
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                output.write(data, 0, count);
                long currentTime = System.currentTimeMillis() - startTime;
                // At most one broadcast per read. After a read that stalls for 3.5 s, timeCount
                // rises by only one, so the following reads each send a broadcast until it catches
                // up.
                if (currentTime > 1000 * timeCount) {
                    download.setCurrentFileSize((int) (total / (1024 * 1024)));
                    // Example: 3,000,000 of 12,000,000 bytes gives 3,000,000 * 100 / 12,000,000 =
                    // 25. The product is taken in long, so large files don't overflow an int.
                    download.setProgress(fileSize > 0 ? (int) (total * 100 / fileSize) : 0);
                    sendIntent(download);
                    timeCount++;
                }
            }
        }
        // Sent after both streams close, so listeners see 100 only once the file is fully written.
        download.setCurrentFileSize((int) (total / (1024 * 1024)));
        download.setProgress(100);
        sendIntent(download);
    }

    private void sendIntent(Download download) {
        Intent intent = new Intent(ActivityDownload.MESSAGE_PROGRESS);
        intent.putExtra("download", download);
        // LocalBroadcastManager delivers the intent only to receivers registered in this app's
        // process.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
