/*
 * Stores the application object in a static field so code without its own Context can reach one.
 */
package com.landarix.chanakyasurat;

import android.app.Application;
import android.content.Context;

public class BNIAttendanceAppApplication extends Application {

    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned only here, so the field is null until the application's onCreate has run.
        applicationContext = this;

    }
}
