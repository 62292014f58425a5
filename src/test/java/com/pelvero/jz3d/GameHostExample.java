/*
 * For each non-blank line of the call file, prints the line, then either presses back or invokes
 * every public IUserSystem method named by the first word, printing any result. The main looper is
 * idled after each line, so posted answers such as the init reply arrive before the next call.
 * ShadowLog.stream sends the Android log to standard output in step.
 */
package com.pelvero.jz3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelvero.jz3d.sdk.api.IUserSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays the game's part: starts GYMainActivity as Android does, then makes the calls listed in the
 * file named by the system property "calls" on sdkApi.getIUserSystem(), one a line: the method's
 * name, then its arguments (numbers and booleans as such, a JSON text last, as the rest of the
 * line). I_init is given the activity; the line "back" presses the back key. The messages the game
 * receives show in the log through the UnityPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        GYMainActivity activity = Robolectric.buildActivity(GYMainActivity.class).setup().get();
        IUserSystem user = activity.sdkApi.getIUserSystem();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Only the first word is split off, so JSON with spaces stays whole in rest; a blank
            // line yields one empty word.
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            if (words[0].equals("back")) {
                activity.onBackPressed();
            } else {
                // A name with no match runs nothing and reports nothing; the line is only echoed.
                for (Method method : IUserSystem.class.getMethods()) {
                    if (method.getName().equals(words[0])) {
                        Object result = method.invoke(user, arguments(method.getParameterTypes(), rest, activity));
                        if (method.getReturnType() != void.class) {
                            System.out.println("returns " + result);
                        }
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Fills parameters left to right. An int or boolean takes the next word of rest, while a
     * String takes all that is left, so it must come last: extraAPI with rest 1012 {"agree":1}
     * gets 1012 and the whole JSON.
     */
    private static Object[] arguments(Class<?>[] types, String rest, Activity activity) {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Activity.class) {
                args[i] = activity;
            } else if (types[i] == String.class) {
                args[i] = rest;
            } else {
                String[] split = rest.split("\\s+", 2);
                rest = split.length > 1 ? split[1] : "";
                // Any other type is read as a boolean, where only "true" in any case gives true.
                args[i] = types[i] == int.class ? (Object) Integer.valueOf(split[0]) : Boolean.valueOf(split[0]);
            }
        }
        return args;
    }
}
