package com.teltavex.libalchemy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class RateMe {
    // Singleton identifier
    private static RateMe m_singleton = new RateMe();

    // The score is a counter the application increments (for example on each launch).
    // Together with the date tracking started, it decides when the prompt may be shown:
    // both the minimum score and the minimum waiting time must be reached.

    // Preference name
    private static final String RateMePreferences = "com.teltavex.libalchemy.RateMe";

    // Preference keys
    private static final String RateMeStartDate = "StartDate"; // long
    private static final String RateMeDisabled = "Disabled"; // boolean
    private static final String RateMeScore = "Score"; // int

    // Score required before showing a dialog
    private int m_minimumScore = 0;

    // Number of seconds that must pass since tracking started before we allow the rate me
    // to pop up.
    private int m_numberOfSecondsTillRate = 0;

    public static RateMe rateMe() { return m_singleton; }

    // -- Public getters and setters --
    public void setNumberOfDaysToWait(int numDays) {
        m_numberOfSecondsTillRate = numDays * 60 * 60 * 24;
    }

    public void setMinimumScore(int minimum) { m_minimumScore = minimum; }

    public void startTracking(Context context) {
        // Get the start time
        long start = prefs(context).getLong(RateMeStartDate, 0);

        // See if we've disabled the rate me notice
        boolean rateDisabled = prefs(context).getBoolean(RateMeDisabled, false);

        // If we've no start date, set it to now
        if (start == 0 && !rateDisabled) {
            prefs(context).edit().putLong(RateMeStartDate, p_curUnixTime()).apply();
        }
    }

    public void disable(Context context) {
        prefs(context).edit().putBoolean(RateMeDisabled, true).apply();
    }

    public void addOneToScore(Context context) {
        int score = score(context);
        score++;
        setScore(context, score);
    }

    public int score(Context context) {
        return prefs(context).getInt(RateMeScore, 0);
    }

    public void setScore(Context context, int score) {
        prefs(context).edit().putInt(RateMeScore, score).apply();
    }

    public boolean shouldShowRateMe(Context context) {
        // If its disabled, we dont' do anything
        if (prefs(context).getBoolean(RateMeDisabled, false)) {
            return false;
        }

        // Get the preferences
        long start = prefs(context).getLong(RateMeStartDate, 0);
        if (start == 0) {
            return false;
        }
        int score = score(context);

        // Return true of false as appopriate
        long timeDiff = p_curUnixTime() - start;
        if (timeDiff < m_numberOfSecondsTillRate) { return false; }
        return score >= m_minimumScore;
    }

    public void showDefaultAlert(final Activity activity, final String email, final String subject, String appName, final String packageID) {
        // Show a prompt saying does the user like the app
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(String.format("Does %s deserve 5 stars?", appName));
        builder.setPositiveButton("5 Stars!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disable(activity);
                presentAppStoreToRate(activity, packageID);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disable(activity);
            }
        });
        builder.setNeutralButton("It could be better", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Make sure we don't show this again
                disable(activity);

                // Send a feedback email with device details
                String versionName = "UNKNOWN";

                // Create the email
                String emailText = "";
                emailText += "Add your feedback here:\n\n\n\n";
                emailText += "--- Details ---\n";

                // Get the app version
                try {
                    versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                emailText += "Version: " + versionName + "\n";

                // Get the device details
                emailText += "DeviceVersion: " + Build.VERSION.RELEASE + " API: " + Build.VERSION.SDK_INT + "\n";
                emailText += "Device: " + Build.MODEL + " (" + Build.MANUFACTURER + " : " + Build.BRAND + ")\n";
                emailText += "Size/Density: " + activity.getResources().getString(R.string.libAlchemy_DeviceScreenSize) + " " + activity.getResources().getString(R.string.libAlchemy_DeviceDPI) + "\n";

                // You can add more details to be pulled with the email if you really like here.
                emailText += "--- End Details ---\n";
                emailText += "\n";



                // Now launch email!
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
                activity.startActivity(Intent.createChooser(emailIntent, "Send an Email"));
            }
        });
        builder.create().show();
    }

    public void presentAppStoreToRate(Activity activity, String packageID) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(String.format("market://details?id=%s", packageID)));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e1) {
            //We tried to open the market app but since the device probably does not have it we open it in a browser instead
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(String.format("http://play.google.com/store/apps/details?id=%s", packageID)));
            activity.startActivity(intent);
        }
    }


    // -- Object Lifecycle Methods --
    private RateMe() {}



    // -- Private Methods --
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(RateMePreferences, Context.MODE_PRIVATE);
    }

    private long p_curUnixTime() {
        return (System.currentTimeMillis() / 1000L);
    }




}
