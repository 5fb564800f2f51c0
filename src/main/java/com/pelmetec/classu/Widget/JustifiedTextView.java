package com.pelmetec.classu.Widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text justified to both edges, word by word; the alignment places the last line of each
 * paragraph. Before Android 8 the text is only aligned.
 */
public class JustifiedTextView extends AppCompatTextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        justify();
    }

    private void justify() {
        // setJustificationMode only exists from API 26. Calling it on older devices would fail at
        // run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    /**
     * Extra space between lines, in pixels.
     */
    public void setLineSpacing(int spacing) {
        // The multiplier 1 keeps the font's normal line height; spacing is added on top.
        setLineSpacing(spacing, 1f);
    }

    public void setAlignment(Paint.Align align) {
        switch (align) {
            case CENTER:
                setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case RIGHT:
                // END instead of RIGHT, so right-to-left layouts mirror it.
                setGravity(Gravity.END);
                break;
            // LEFT, and any other value, align to the start.
            default:
                setGravity(Gravity.START);
                break;
        }
    }
}
