package com.solvira.android.fctemperature;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Locale;

/**
 * Single screen that converts between Fahrenheit and Celsius in either direction, with a pulsing
 * background and buttons that copy the result to the clipboard.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final EditText mFahrenheitField = findViewById(R.id.fahrenheit);
        final EditText mCelsiusField = findViewById(R.id.celsius);
        Button mConvertFtoC = findViewById(R.id.convertFtoC);
        ImageView pulseBg = findViewById(R.id.pulseCircleBg);
        final ImageButton mBtnCopyFahrenheit = findViewById(R.id.btnCopyFahrenheit);
        final ImageButton mBtnCopyCelsius = findViewById(R.id.btnCopyCelsius);

        //==========================================
        //     Animations for pulse bg and gear
        //==========================================

        // Set the animation of the pulse background
        PropertyValuesHolder pulseX = PropertyValuesHolder.ofFloat("scaleX", 0.75f);
        PropertyValuesHolder pulseY = PropertyValuesHolder.ofFloat("scaleY", 0.75f);
        // Scales the view from its current size down to 75% over 1.5 s, and REVERSE grows it back,
        // so it pulses rather than jumping; INFINITE repeats this without end.
        ObjectAnimator pulseAnimBg = ObjectAnimator.ofPropertyValuesHolder(pulseBg, pulseX, pulseY);
        pulseAnimBg.setDuration(1500);
        pulseAnimBg.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimBg.setRepeatMode(ObjectAnimator.REVERSE);
        pulseAnimBg.start();

        // Set up a rotation animation (configured but never started)
        final RotateAnimation rotateAnim = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(5000);
        rotateAnim.setInterpolator(new LinearInterpolator());

        //==============================================
        //        Conversion And Clipboard Copy
        //==============================================

        mConvertFtoC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The direction is chosen by which field has focus, not by which one holds text.
                if (TextUtils.isEmpty(mFahrenheitField.getText()) && TextUtils.isEmpty(mCelsiusField.getText())) {
                    Toast.makeText(getApplicationContext(), "Please enter a number", Toast.LENGTH_LONG).show();

                } else if (mFahrenheitField.hasFocus() && !TextUtils.isEmpty(mFahrenheitField.getText())) {

                    //Parse input String into a double and do temperature conversion.
                    double fahrenheitDouble;
                    try {
                        fahrenheitDouble = Double.parseDouble(mFahrenheitField.getText().toString());
                    } catch (NumberFormatException e) { // Text such as "-" or "."
                        Toast.makeText(getApplicationContext(), "Please enter a number", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Example: 212 °F gives 5 * 180 / 9 = 100.0 °C.
                    double celsiusDouble = (5 * (fahrenheitDouble - 32)) / 9;

                    //Format the output number for display in the Celsius field
                    final String finalOutputFtoC = String.format(Locale.US, "%.1f", celsiusDouble);

                    // Limit the allowable output
                    if (celsiusDouble > 100000000) {
                        // Reached only for results above 100,000,000; the Celsius field keeps its
                        // old text and no copy button appears. Negative results have no limit.
                        Toast.makeText(getApplicationContext(), "Please keep the output below 100,000,000 degrees", Toast.LENGTH_LONG).show();
                    } else {

                        // The text is rounded to one decimal with a point, which parseDouble reads
                        // back in any locale, so 98.6 °F shows as 37.0.
                        mCelsiusField.setText(finalOutputFtoC);

                        // Show the clipboard button for Celsius
                        mBtnCopyCelsius.setVisibility(View.VISIBLE);
                        // Each conversion replaces the listener, so the button always copies the
                        // string formatted in this conversion.
                        mBtnCopyCelsius.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setPrimaryClip(ClipData.newPlainText("", finalOutputFtoC));
                                Toast.makeText(getApplicationContext(), "Copied Celcius to clipboard", Toast.LENGTH_LONG).show();
                            }
                        }); // Close mBtnCopy Listener

                        // Remove the clipboard button on focus change
                        mCelsiusField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // Runs on both gaining and losing focus, since hasFocus is
                                // ignored; only the next conversion shows the button again.
                                mBtnCopyCelsius.setVisibility(View.INVISIBLE);
                            }
                        }); // close the mBtnCopy focus change listener

                    } // Close the maximum Celsius output condition
                } else if (mCelsiusField.hasFocus() && !TextUtils.isEmpty(mCelsiusField.getText())) {

                    double celsiusDouble;
                    try {
                        celsiusDouble = Double.parseDouble(mCelsiusField.getText().toString());
                    } catch (NumberFormatException e) { // Text such as "-" or "."
                        Toast.makeText(getApplicationContext(), "Please enter a number", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Example: 100 °C gives 900 / 5 + 32 = 212.0 °F, and -40 °C gives -40.0 °F.
                    double fahrenheitDouble = ((9 * celsiusDouble) / 5) + 32;   // Convert temp

                    // Format the output for display in the Fahrenheit field
                    final String finalOutputCtoF = String.format(Locale.US, "%.1f", fahrenheitDouble);

                    if (fahrenheitDouble > 100000000) {
                        Toast.makeText(getApplicationContext(), "Please keep the output below 100,000,000 degrees", Toast.LENGTH_LONG).show();
                    } else {
                        mFahrenheitField.setText(finalOutputCtoF);

                        mBtnCopyFahrenheit.setVisibility(View.VISIBLE);
                        // As with Celsius, each conversion installs a fresh listener that holds
                        // the new Fahrenheit text.
                        mBtnCopyFahrenheit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setPrimaryClip(ClipData.newPlainText("", finalOutputCtoF));

                                // Clipboard Toast
                                Toast.makeText(getApplicationContext(), "Copied Fahrenheid to clipboard", Toast.LENGTH_LONG).show();
                            }
                        }); // Close the mBtnCopy onclick listener for Fahrenheit
                        // Remove the clipboard button on focus change
                        mFahrenheitField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                mBtnCopyFahrenheit.setVisibility(View.INVISIBLE);
                            }
                        }); // close the mBtnCopyFahrenheit focus change listener


                    } // Close the Fahrenheit output limiter

                } else { // Final error catch
                    // Reached when the focused field is empty or neither field has focus, even if
                    // the other field holds a number.
                    Toast.makeText(getApplicationContext(), "Please enter a number", Toast.LENGTH_LONG).show();
                }

            }

        });


    } // Close onCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.about_app) {
            Intent aboutIntent = new Intent(this, About.class);
            startActivity(aboutIntent);
            return true;
        }

        // Any other item is passed to the superclass.
        return super.onOptionsItemSelected(item);
    }




}
