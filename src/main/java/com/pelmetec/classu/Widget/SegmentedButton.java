package com.pelmetec.classu.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of toggle buttons of which exactly one is pushed. Pressing another button pushes it and
 * reports its index; setPushedButtonIndex only changes the display and reports nothing.
 */
public class SegmentedButton extends LinearLayout {

    public interface OnClickListenerSegmentedButton {
        void onClick(int index);
    }

    private final List<ToggleButton> buttons = new ArrayList<>();
    /**
     * Starts at 0 even before any button exists, so the first button added is the pushed one.
     */
    private int selectedIndex = 0;
    private OnClickListenerSegmentedButton onClickListener;

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds one button per label, in order; the button at the current index starts pushed.
     */
    public void addButtons(String... labels) {
        for (String label : labels) {
            // Read before the add, so it equals this button's position in buttons.
            final int index = buttons.size();
            ToggleButton button = new ToggleButton(getContext());
            button.setText(label);
            button.setTextOn(label);
            button.setTextOff(label);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonPressed(index);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            buttons.add(button);
        }
        // Rechecks every button, including earlier ones, so exactly one stays pushed after adding
        // more.
        setPushedButtonIndex(selectedIndex);
    }

    private void onButtonPressed(int index) {
        // A toggle unchecks itself when pressed again; the pushed state is always set back here.
        boolean changed = index != selectedIndex;
        setPushedButtonIndex(index);
        if (changed && onClickListener != null) {
            onClickListener.onClick(index);
        }
    }

    /**
     * The index is not range-checked. One outside 0..size-1 is stored but leaves every button
     * unchecked.
     */
    public void setPushedButtonIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setChecked(i == index);
        }
    }

    public int getSelectedButtonIndex() {
        return selectedIndex;
    }

    public void setOnClickListener(OnClickListenerSegmentedButton listener) {
        onClickListener = listener;
    }
}
