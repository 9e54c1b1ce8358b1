/*
 * Callback contract through which an implementer handles a back press.
 */
package ir.soldenix.utils;

public interface IOnBackPressed {
    void onBackPressed();
}
