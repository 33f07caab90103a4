/*
 * Launches MainActivity with Service started, then keeps building the activity that the current
 * screen started, using that intent, until a screen starts nothing more. For the last screen it
 * prints the view tree's visible text (or the hint in parentheses when the text is empty) and
 * content descriptions, and draws the decor view into a PNG under target.
 */
package com.bririnex.rsud.rsudrembang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host does here: starts the hospital service stand-in and points the app at
 * it, launches the launcher activity under Robolectric, follows the screens it opens, prints what
 * the last one shows and writes target/screen.png.
 * Run with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Service.start();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next;
        // Only the first queued intent of each screen is followed.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(screen, next).setup().get();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // createBitmap throws for a zero width or height, so this needs the decor view to be laid
        // out. NATIVE graphics mode is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, so a target directory must exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * A view that is not VISIBLE is skipped along with its whole subtree. Non-text views print
     * only when they have a content description, and groups recurse into their children in order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + ": [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
