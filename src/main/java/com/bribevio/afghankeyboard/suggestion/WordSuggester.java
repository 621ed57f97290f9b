package com.bribevio.afghankeyboard.suggestion;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Suggests words from a database built on first open from the word lists in res/raw.
 * All suggesters share one helper; queries and close() hold its lock, so closing never cuts a
 * running query and the next query reopens the database.
 */
public class WordSuggester {

    private static WordDatabase shared;

    private final WordDatabase database;

    public WordSuggester(Context context) {
        this.database = database(context);
    }

    /**
     * Every caller shares one helper. It is replaced only when the caller's application context
     * differs from the one it was built with.
     */
    private static synchronized WordDatabase database(Context context) {
        // One helper per application context.
        Context app = context.getApplicationContext();
        if (shared == null || shared.context != app)
            shared = new WordDatabase(app);
        return shared;
    }

    /** Opens the database, creating it from the word lists if it does not exist yet. */
    public static void prepare(Context context) {
        // On first open getReadableDatabase runs onCreate, so this call does the slow build. Later
        // calls return the open database.
        database(context).getReadableDatabase();
    }

    /** Up to five words of the language that begin with typed, most common first. */
    public ArrayList<String> getSuggestions(String typed, String languageMode) {
        ArrayList<String> words = new ArrayList<>();
        // The backslash is escaped first so that the escapes added for % and _ are not doubled.
        // Example: "a_b" becomes "a\_b%", which matches only words that start with a_b.
        String pattern = typed.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        synchronized (database) {
            // rank is the word's line number in its list, so earlier lines come first.
            // languageMode finds words only when it is "english", "pashto" or "farsi".
            Cursor cursor = database.getReadableDatabase().rawQuery(
                    "SELECT word FROM words WHERE lang = ? AND word LIKE ? ESCAPE '\\' ORDER BY rank LIMIT 5",
                    new String[]{languageMode, pattern});
            try {
                while (cursor.moveToNext())
                    words.add(cursor.getString(0));
            } finally {
                cursor.close();
            }
        }
        return words;
    }

    public void close() {
        // SQLiteOpenHelper.close() is synchronized on the helper, so it waits for a running query.
        database.close();
    }

    private static class WordDatabase extends SQLiteOpenHelper {

        private final Context context;

        WordDatabase(Context context) {
            // This is version 1. Raising the number makes onUpgrade drop the table and rebuild it
            // from the lists.
            super(context, "words.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper runs onCreate inside one transaction.
            db.execSQL("CREATE TABLE words (lang TEXT, word TEXT, rank INTEGER)");
            // One compiled insert serves every word of all three lists by rebinding its three
            // parameters.
            SQLiteStatement insert = db.compileStatement("INSERT INTO words (lang, word, rank) VALUES (?, ?, ?)");
            load(insert, "english", R.raw.words_english);
            load(insert, "pashto", R.raw.words_pashto);
            load(insert, "farsi", R.raw.words_farsi);
            insert.close();
        }

        private void load(SQLiteStatement insert, String lang, int id) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(id), StandardCharsets.UTF_8))) {
                String line;
                // Every line is counted, blank ones included, so ranks start at 1 and can skip
                // numbers.
                int rank = 0;
                while ((line = reader.readLine()) != null) {
                    rank++;
                    line = line.trim();
                    if (line.isEmpty())
                        continue;
                    insert.bindString(1, lang);
                    insert.bindString(2, line);
                    insert.bindLong(3, rank);
                    insert.executeInsert();
                }
            } catch (IOException e) {
                // A read failure aborts onCreate, so its transaction rolls back and the next open
                // tries the build again.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS words");
            onCreate(db);
        }
    }
}
