package com.teltavex.libalchemy_googleplayservices;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FragmentHelpers {
    // Module name
    private static final String ModuleName = "com.teltavex.libalchemy_googleplayservices.FragmentHelpers";

    public static void attachFragmentsForActivity(final Activity activity) {
        // Enumerate the fields for the activity
        Field[] fields = activity.getClass().getDeclaredFields();

        // Iterate the fields
        for (Field field : fields) {
            // Get the field annotation
            FragmentOutlet outlet = field.getAnnotation(FragmentOutlet.class);

            // If the field is marked as a fragment outlet
            if (outlet != null) {
                // Get the ID for the outlet
                int fragmentId = outlet.value();

                // Set it accessible
                field.setAccessible(true);

                // Look up the fragment and assign it to the field
                try {
                    if (activity instanceof FragmentActivity) {
                        field.set(activity, ((FragmentActivity)activity).getSupportFragmentManager().findFragmentById(fragmentId));
                    } else {
                        // Get the fragment manager
                        Method getFragmentManager = Activity.class.getMethod("getFragmentManager");
                        FragmentManager manager = (FragmentManager) getFragmentManager.invoke(activity);

                        // Get the fragment from it
                        Method getFragment = manager.getClass().getMethod("findFragmentById", int.class);
                        Object ref = getFragment.invoke(manager, fragmentId);

                        // Set it to the other object
                        field.set(activity, (Fragment) ref);
                    }
                } catch (IllegalAccessException e) {
                    Log.e(ModuleName, "Unable to assign field for FragmentOutlet: " + activity.getClass().toString());
                    Log.e(ModuleName, Log.getStackTraceString(e));
                } catch (IllegalArgumentException e) {
                    Log.e(ModuleName, "Unable to assign field for FragmentOutlet (invalid argument): " + activity.getClass().toString());
                    Log.e(ModuleName, Log.getStackTraceString(e));
                } catch (Exception e) {
                    Log.e(ModuleName, "Unable to get the fragment manager");
                    Log.e(ModuleName, Log.getStackTraceString(e));
                }

                // Unset accessibility
                field.setAccessible(false);
            }
        }

    }



}
