package com.pelmetec.classu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetec.classu.Activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.WebService;

/**
 * Starts the program here (not one of the tests: run it with mvn test -Dtest=Start): the web-service
 * stand-in, then the launcher activity in Robolectric; prints what the first screen shows (and the
 * dialog on top, when one is showing) and saves a picture of it in target/start.png. With -Dcodigo
 * (and -Dusuario, -Dpassword) it first links that institution and signs in, and shows the screen the
 * app reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Has to come before any activity is built, since the validation URL is read once.
        WebService ws = Support.standIn();
        System.out.println("Web-service stand-in: " + ws.getBaseUrl());

        // LoginActivity is the activity the launcher opens; setup runs it through create, start
        // and resume.
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The launcher hands over to the next screen, as it does when no institution is linked.
        Activity next = Support.next();
        // Without -Dcodigo only the first screen is shown; -Dusuario and -Dpassword default to
        // empty text.
        String codigo = System.getProperty("codigo");
        if (codigo != null) {
            // A person's first steps (-Dcodigo, -Dusuario, -Dpassword): link, sign in, and on to the
            // screens that the app opens after it, each from the Intent that the app started.
            Support.link(codigo);
            screen = Support.signIn(System.getProperty("usuario", ""), System.getProperty("password", ""));
            next = Support.next();
        }
        // next is null when no activity was started, and the screen already built is the one
        // shown.
        if (next != null) {
            screen = next;
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View decor = screen.getWindow().getDecorView();
        print(decor);

        // The picture takes the size of the laid-out window; Bitmap.createBitmap throws on a width
        // or height of 0.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // A dialog on top (a DialogFragment's too) is what the person sees: printed and pictured
            // over the dimmed screen, in its place in the middle.
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog:");
            print(window);
            canvas.drawColor(0x99000000);
            // Centres the dialog: a 480 px wide screen and a 400 px wide dialog give a left offset
            // of (480 - 400) / 2 = 40.
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Relative to the working directory, so the target folder has to exist there.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless; the quality value does not change the picture.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    /**
     * Prints the visible text of the view tree; an invisible or gone view hides its children too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A field with no text shows its hint in brackets; one with neither is left out.
            if (text.getText().length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  " + view.getClass().getSimpleName() + ": [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
