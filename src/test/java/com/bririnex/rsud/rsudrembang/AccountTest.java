/*
 * Drives the sign-up and sign-in screens under Robolectric: the front screen asking for a code,
 * the registration screen with its photo picker, code check, resend timer and back link, the login
 * screen with its password toggle, and the forgotten-password flow. Before each test Service.start
 * runs, and tests that need an account add it with Service.account or Service.post. Each test then
 * clicks views and checks field errors, dialog text, toasts, started intents and what
 * UserLocalStore holds afterwards. Results that come after a click are awaited with
 * Service.waitFor, while validation errors are read straight after performClick.
 */
package com.bririnex.rsud.rsudrembang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Code request, registration, login and forgotten password against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Calls Service.start before every test, ahead of any account or code that the test posts
     * itself.
     */
    @Before
    public void setUp() throws Exception {
        Service.start();
    }

    /**
     * The cast throws ClassCastException if the id does not belong to an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null when no error is set, so a field that passed validation can be told apart from
     * one that failed.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /**
     * Waits with peek, which leaves the queue as it is, and then takes the intent with get, which
     * removes it, so a second call returns the next started activity and not the same one.
     */
    private static Intent started(Activity activity) throws Exception {
        Service.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * An empty field only sets the error. A number with a leading 0 is passed on in +62 form
     * (081300000001 becomes +6281300000001) with a code of at least 1000.
     */
    @Test
    public void frontRequestsACodeAndOpensRegistrasi() throws Exception {
        Activity_Front front = Robolectric.buildActivity(Activity_Front.class).setup().get();
        front.findViewById(R.id.tvRegister).performClick();
        assertEquals("Masukkan Nomor Telpon", error(front, R.id.etNohp));

        type(front, R.id.etNohp, "081300000001");
        front.findViewById(R.id.tvRegister).performClick();
        Intent next = started(front);
        assertEquals(Activity_Registrasi.class.getName(), next.getComponent().getClassName());
        assertEquals("+6281300000001", next.getStringExtra("NOHP"));
        assertTrue(next.getIntExtra("KODE", -1) >= 1000);
    }

    /**
     * For a number that is already held, a dialog title is shown, and the null check proves that
     * no screen was started.
     */
    @Test
    public void frontTellsThatANumberIsAlreadyRegistered() throws Exception {
        Service.account("+6281300000002", "rahasia");
        Activity_Front front = Robolectric.buildActivity(Activity_Front.class).setup().get();
        type(front, R.id.etNohp, "081300000002");
        front.findViewById(R.id.tvRegister).performClick();
        Service.waitFor(() -> Service.dialogText(R.id.tvJudulDialog).equals("Nomor sudah tedaftar"));
        assertNull(shadowOf(front).getNextStartedActivity());
    }

    /**
     * Posts the code for this number to Kode.php first, then opens registration with the same NOHP
     * and KODE extras that the front screen sets, so the screen and Service agree on the code.
     */
    private Activity_Registrasi registrasi(String nohp, int kode) throws Exception {
        Service.post("Kode.php", "kode", String.valueOf(kode), "nohp", nohp);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Registrasi.class)
                .putExtra("NOHP", nohp).putExtra("KODE", kode);
        return Robolectric.buildActivity(Activity_Registrasi.class, intent).setup().get();
    }

    /** Taps ivFoto and picks a source from the dialog that selectSource() shows. */
    private static Intent pickSource(Activity_Registrasi activity, int which, int requestCode) {
        // which is 0 for the camera and 1 for the gallery in the tests below, and requestCode is
        // the permission request that choice must make (100 or 999).
        activity.findViewById(R.id.ivFoto).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Performs the click through the adapter's row view, as a tap would, so the dialog's item
        // listener runs.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        assertEquals(requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The permission result is delivered by hand with CAMERA granted for either request code,
        // and only after that does the activity start its picker.
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Empties the started queue so that later started() calls see only intents from after the
        // pick.
        shadowOf(activity).clearNextStartedActivities();
        return picker;
    }

    /**
     * The camera result hands its bitmap back in the "data" extra of the result intent.
     */
    @Test
    public void registrationWithCameraPhotoStoresTheAccountAndOpensLogin() throws Exception {
        Activity_Registrasi activity = registrasi("+6281300000003", 4321);
        Intent camera = pickSource(activity, 0, 100);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        View register = activity.findViewById(R.id.tvRegister);
        // After layout, the test asks for the whole register button to be on screen and checks
        // that its full height is visible once the photo is set.
        shadowOf(Looper.getMainLooper()).idle();
        Rect whole = new Rect(0, 0, register.getWidth(), register.getHeight());
        register.requestRectangleOnScreen(whole);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue(register.getGlobalVisibleRect(shown) && shown.height() == register.getHeight());

        type(activity, R.id.etPassword, "rahasia");
        type(activity, R.id.etNama, "Budi");
        type(activity, R.id.etNoAktivasi, "1111");
        activity.findViewById(R.id.tvRegister).performClick();
        assertEquals("Kode Aktivasi Tidak Sesuai", error(activity, R.id.etNoAktivasi));
        // 43210000000 begins with the right four digits but is longer and does not fit in an int,
        // yet it gets the same error, so the check covers the whole value and not only a prefix.
        type(activity, R.id.etNoAktivasi, "43210000000");
        activity.findViewById(R.id.tvRegister).performClick();
        assertEquals("Kode Aktivasi Tidak Sesuai", error(activity, R.id.etNoAktivasi));

        // The right code opens login and leaves the registration status false, and the account
        // then logs in through Login_system.php with the typed password.
        type(activity, R.id.etNoAktivasi, "4321");
        activity.findViewById(R.id.tvRegister).performClick();
        assertEquals(Activity_Login.class.getName(), started(activity).getComponent().getClassName());
        assertFalse(new UserLocalStore(activity).getUSerRegistrationStatus());
        assertEquals("sukses", Service.post("Login_system.php", "nohp", "+6281300000003", "password", "rahasia"));
    }

    /**
     * The gallery choice starts a chooser that wraps an ACTION_PICK intent. The result is a file
     * URI of a real 8x8 PNG, and ivFoto must then hold a BitmapDrawable decoded from it.
     */
    @Test
    public void registrationTakesThePhotoFromTheGallery() throws Exception {
        Activity_Registrasi activity = registrasi("+6281300000004", 2222);
        Intent chooser = pickSource(activity, 1, 999);
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File file = File.createTempFile("foto", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(((ImageView) activity.findViewById(R.id.ivFoto)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void registrationResendsTheCodeAfterSixtySecondsAndGoesBackToLogin() throws Exception {
        // Idling the main looper for 61 seconds runs past the 60-second counter and leaves
        // tvCounter empty. Resend then restarts registration with the same KODE, 3333.
        Activity_Registrasi activity = registrasi("+6281300000005", 3333);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("", ((TextView) activity.findViewById(R.id.tvCounter)).getText().toString());
        activity.findViewById(R.id.etResend).performClick();
        Intent again = started(activity);
        assertEquals(Activity_Registrasi.class.getName(), again.getComponent().getClassName());
        assertEquals(3333, again.getIntExtra("KODE", -1));

        // The back link opens login and clears both the registration status and the stored
        // registration number, which reads back as an empty string.
        activity.findViewById(R.id.etBackLogin).performClick();
        assertEquals(Activity_Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new UserLocalStore(activity).getUSerRegistrationStatus());
        assertEquals("", new UserLocalStore(activity).getNoHpRegistrasi());
    }

    /**
     * Empty fields get both errors from a single click. A wrong password shows a toast and starts
     * no screen.
     */
    @Test
    public void loginWithTheRegisteredPasswordOpensHome() throws Exception {
        Service.account("+6281300000006", "rahasia");
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        login.findViewById(R.id.tvLogin).performClick();
        assertEquals("Masukkan No Handphone", error(login, R.id.etNohp));
        assertEquals("Masukkan Password", error(login, R.id.etPassword));

        type(login, R.id.etNohp, "081300000006");
        type(login, R.id.etPassword, "salah");
        login.findViewById(R.id.tvLogin).performClick();
        Service.waitFor(() -> "Nomor telfon atau password salah".equals(ShadowToast.getTextOfLatestToast()));

        EditText password = login.findViewById(R.id.etPassword);
        // ivShow toggles: the first tap removes the transformation so the password shows as plain
        // text, and the second tap puts PasswordTransformationMethod back.
        login.findViewById(R.id.ivShow).performClick();
        assertNull(password.getTransformationMethod());
        login.findViewById(R.id.ivShow).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(login, R.id.etPassword, "rahasia");
        login.findViewById(R.id.tvLogin).performClick();
        // Success opens MainActivity and stores the logged-in flag and the number in +62 form.
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        UserLocalStore store = new UserLocalStore(login);
        assertTrue(store.getUserLogedIn());
        assertEquals("+6281300000006", store.getNohp());
    }

    /**
     * An empty field sets the error and also shows a dialog message. For a registered number the
     * message names it in +62 form, and an unknown number gets a different message in the same
     * form.
     */
    @Test
    public void forgottenPasswordIsSentOnlyToARegisteredNumber() throws Exception {
        Service.account("+6281300000007", "rahasia");
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        login.findViewById(R.id.tvForgot).performClick();
        assertEquals("Masukkan no hp", error(login, R.id.etNohp));
        assertEquals("Silahkan masukkan nomor hp untuk mengirim password anda", Service.dialogText(android.R.id.message));

        type(login, R.id.etNohp, "081300000007");
        login.findViewById(R.id.tvForgot).performClick();
        Service.waitFor(() -> Service.dialogText(android.R.id.message).equals("Password berhasil dikirim ke nomor +6281300000007"));

        type(login, R.id.etNohp, "081399999999");
        login.findViewById(R.id.tvForgot).performClick();
        Service.waitFor(() -> Service.dialogText(android.R.id.message).equals("Mohon maaf, Nomor hp +6281399999999 belum terdaftar"));
    }
}
