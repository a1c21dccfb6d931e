/*
 * Builds a colour picker dialog entirely in code: a vertical layout holds a preview strip, three
 * SeekBars for red, green and blue that start at the initial colour's channels, and an OK button.
 * Every SeekBar reports to the dialog itself, which repaints the preview from all three positions
 * through color(). OK passes that same value to the listener and then dismisses. The initial
 * colour's alpha is dropped, so every result is opaque.
 */
package com.support.android.materialdiag;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks an opaque colour with a red, a green and a blue SeekBar over a preview of it; OK hands
 * the colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    /**
     * Index 0 is red, 1 green and 2 blue; color() reads them in that order, so the values and
     * tints arrays in the constructor must keep it too.
     */
    private final SeekBar[] channels = new SeekBar[3];
    private final View preview;

    public ColorPickerDialog(Context context, final OnColorChangedListener listener, int initialColor) {
        super(context);
        setTitle("Pick a colour");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 150);

        int[] values = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        int[] tints = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            // A maximum of 255 spans one 8-bit channel, so a bar's progress is the channel value
            // itself.
            channels[i].setMax(255);
            channels[i].setProgress(values[i]);
            channels[i].setProgressTintList(ColorStateList.valueOf(tints[i]));
            // The listener is attached after setProgress, so setting a start value doesn't call
            // onProgressChanged while later bars in the array are still null.
            channels[i].setOnSeekBarChangeListener(this);
            layout.addView(channels[i]);
        }

        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.colorChanged(color());
                dismiss();
            }
        });
        layout.addView(ok);
        setContentView(layout);
        // The preview is painted once here, because no listener was attached when the start values
        // were set.
        preview.setBackgroundColor(color());
    }

    /**
     * Example: progress 0x12, 0 and 0x56 give 0xFF120056.
     */
    private int color() {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setBackgroundColor(color());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
