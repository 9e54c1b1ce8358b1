/*
 * Reveals its text by posting a runnable on a Handler, and each run shows a prefix one character
 * longer after mDelay milliseconds. animateText resets the index and removes any pending step
 * first, so a new text replaces a running animation rather than interleaving with it.
 */
package ir.soldenix.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view that writes its text one character at a time.
 */
public class TypewriterTextView extends AppCompatTextView {

    private CharSequence mText;
    private int mIndex;
    private long mDelay = 150;
    private final Handler mHandler = new Handler();

    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            // The prefix is shown before mIndex grows, so the first step shows nothing. A
            // 3-character text takes four steps (lengths 0, 1, 2, 3) and stops when mIndex reaches
            // 4.
            setText(mText.subSequence(0, mIndex++));
            if (mIndex <= mText.length()) {
                mHandler.postDelayed(characterAdder, mDelay);
            }
        }
    };

    public TypewriterTextView(Context context) {
        super(context);
    }

    public TypewriterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        mText = text;
        mIndex = 0;
        setText("");
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }

    public void setCharacterDelay(long millis) {
        mDelay = millis;
    }
}
