package ir.soldenix.utils;

import ir.soldenix.application.AppController;

/**
 * The Authorization value of every call: the token stored under AppController.TOKEN.
 */
public class HashCreator {

    public static String hashCreator() {
        return AppController.preferences.getString(AppController.TOKEN, "");
    }
}
