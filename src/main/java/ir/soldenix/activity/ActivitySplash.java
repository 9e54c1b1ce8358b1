/*
 * Splash screen that animates for 2.5 seconds and then opens MainActivity. It shimmers the splash
 * text right to left and types the with_us string using AppController's character delay. It posts
 * a shake animation on the image for 1000 ms. The move to the main screen is posted for 2500 ms,
 * so the shake runs for its last 1.5 seconds.
 */
package ir.soldenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import ir.soldenix.R;
import ir.soldenix.application.AppController;
import ir.soldenix.utils.TypewriterTextView;

public class ActivitySplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);
        ShimmerTextView shimmerTextView = findViewById(R.id.shimmer_tv);
        shimmerTextView.setText(getResources().getString(R.string.splash_text));
        Shimmer shimmer = new Shimmer();
        // The splash shimmer uses 2500 ms passes with a repeat count of 10 after a 10 ms start
        // delay, so it outlasts the screen itself.
        shimmer.setRepeatCount(10)
                .setStartDelay(10)
                .setDuration(2500)
                .setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
        shimmer.start(shimmerTextView);
        TypewriterTextView txtWith = findViewById(R.id.with_us);
        txtWith.animateText(getResources().getString(R.string.with_us));
        txtWith.setCharacterDelay(AppController.DELAY_ANIMATION_TEXTIVEW);

        ImageView imageSplash = findViewById(R.id.img_splash);
        // The animation is loaded once, before posting, and is held in a final local so the
        // delayed runnable can start it on the image.
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.shake);
        AppController.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageSplash.startAnimation(animation);

            }
        }, 1000);


        // At 2500 ms MainActivity opens, and the splash finishes so that Back cannot return to it.
        // Both delays share AppController.HANDLER, which is emptied when the splash is left.
        AppController.HANDLER.postDelayed(new Runnable() {

            @Override
            public void run() {
              Intent intent = new Intent(ActivitySplash.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2500);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including any
        // posted elsewhere through the shared AppController.HANDLER.
        AppController.HANDLER.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
