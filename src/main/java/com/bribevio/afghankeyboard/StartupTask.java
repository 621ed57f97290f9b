package com.bribevio.afghankeyboard;

import android.content.Context;
import android.os.AsyncTask;

import com.bribevio.afghankeyboard.suggestion.WordSuggester;

/** The app's start-up work: creates the word database off the main thread. */
public class StartupTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public StartupTask(Context context) {
        // The application context is kept so that a task still running does not hold an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The first open builds the database from the word lists. Later opens only open it.
        WordSuggester.prepare(context);
        return null;
    }
}
