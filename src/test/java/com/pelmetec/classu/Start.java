package com.pelmetec.classu;

import android.app.Activity;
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

import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.WebService;

/**
 * Starts the program here (not one of the tests: run it with mvn test -Dtest=Start): the web-service
 * stand-in, then the launcher activity in Robolectric; prints what the first screen shows and saves
 * a picture of it in target/start.png. With -Dcodigo (and -Dusuario, -Dpassword) it first links that
 * institution and signs in, and shows the screen the app reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        WebService ws = Support.standIn();
        System.out.println("Web-service stand-in: " + ws.getBaseUrl());

        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Class<?> next = Support.started();
        if (next != null) {
            // The launcher handed over to the next screen, as it does when no institution is linked.
            screen = Robolectric.buildActivity(next.asSubclass(Activity.class)).setup().get();
        }
        String codigo = System.getProperty("codigo");
        if (codigo != null) {
            // A person's first steps (-Dcodigo, -Dusuario, -Dpassword): link, sign in, and on to the
            // screens that the app opens after it.
            Support.link(codigo);
            screen = Support.signIn(System.getProperty("usuario", ""), System.getProperty("password", ""));
            for (Class<?> opened; (opened = Support.started()) != null; Support.runServices()) {
                screen = Robolectric.buildActivity(opened.asSubclass(Activity.class)).setup().get();
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View decor = screen.getWindow().getDecorView();
        print(decor);

        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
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
