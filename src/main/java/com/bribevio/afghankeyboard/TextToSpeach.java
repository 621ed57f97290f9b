/*
 * Reads the text field aloud with the platform speech engine. onCreate wires the speak button and
 * starts an engine, and speakText hands the field's text to it. onPause releases the engine and
 * onResume starts another, so an engine exists only while the screen is in the foreground.
 */
package com.bribevio.afghankeyboard;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

import java.util.Locale;

public class TextToSpeach extends AppCompatActivity {

    ImageButton speakButton;
    AutoCompleteTextView inputText;

    /**
     * Null from onPause until the next onResume; speakText relies on it being set whenever the
     * button can be tapped.
     */
    private TextToSpeech tts;

    /**
     * The language is set only after the engine has started.
     */
    private void startEngine() {
        // The callback fires once the engine has started, after this field is assigned; on ERROR
        // no language is set.
        this.tts = new TextToSpeech(getApplicationContext(), status -> {
            if (status != TextToSpeech.ERROR) {
                tts.setLanguage(Locale.ENGLISH);
            }
        });
    }

    public void speakText() {
        // An empty field only shows a toast, but text made only of spaces passes this check and
        // goes to the engine.
        if (this.inputText.getText().toString().equals("")) {
            Toast.makeText(this, "There is No Text to Speak", Toast.LENGTH_SHORT).show();
            return;
        }
        // QUEUE_FLUSH drops speech still playing, so a second tap starts over with the current
        // text instead of queuing behind it.
        this.tts.speak(this.inputText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, "id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_to_speach);
        setTitle("Text to Speech of " + getResources().getText(R.string.app_name));
        this.speakButton = findViewById(R.id.btn_speak);
        this.inputText = findViewById(R.id.autotext);
        // The onResume that follows onCreate finds this engine already set and does not start a
        // second one.
        startEngine();
        this.speakButton.setOnClickListener(v -> speakText());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause releases the engine, so coming back to the screen starts a new one.
        if (this.tts == null) {
            startEngine();
        }
    }

    @Override
    public void onPause() {
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();
            this.tts = null;
        }
        super.onPause();
    }
}
