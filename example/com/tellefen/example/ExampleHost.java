/*
 * Runs one Robolectric test as a console program: the test starts the activity, then turns each
 * input line into a reflective call on MainJSBridge. After every call it drains the main looper,
 * so answers posted by the ads are printed before the next line is read.
 */
package com.tellefen.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.tellefen.platforms.admob.MainJSBridge;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The host's part, under Robolectric: starts ExampleActivity, then reads lines
 * "methodName {json}" from standard input and calls that static method of MainJSBridge by name,
 * as the engine's bridge does. The Lq.admobapp answers appear on standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    public static void main(String[] args) {
        // JUnitCore uses the class's @RunWith runner, so Robolectric sets up Android even when
        // started from main. The exit code is 0 only when the test passed.
        Result result = JUnitCore.runClasses(ExampleHost.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Throwable {
        // Set before the activity starts, so any device id read from secure settings during
        // startup is this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4068");
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // Runs the tasks queued on the main looper during startup, including ones those tasks
        // post.
        shadowOf(Looper.getMainLooper()).idle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // For "showBanner {}" this gives ["showBanner", "{}"]; the limit of 2 keeps spaces
            // inside the JSON. A blank line trims to "" and is skipped.
            String[] call = line.trim().split("\\s+", 2);
            if (call[0].isEmpty()) {
                continue;
            }
            Method method;
            try {
                // Only a public method that takes exactly one String matches.
                method = MainJSBridge.class.getMethod(call[0], String.class);
            } catch (NoSuchMethodException e) {
                System.out.println("unknown method: " + call[0]);
                continue;
            }
            try {
                // The receiver is null, so the method must be static; a line with no argument
                // passes an empty string.
                method.invoke(null, call.length > 1 ? call[1] : "");
            } catch (InvocationTargetException e) {
                // Rethrows the bridge method's own exception, so its trace is what main prints.
                throw e.getCause();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
