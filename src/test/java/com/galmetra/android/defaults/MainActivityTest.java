/*
 * Robolectric tests of how the app routes at launch. Each test builds MainActivity from an intent
 * and checks which activity it starts next and which extras it passes. Preferences written by
 * saveUser choose between the help screen, the login screen and a direct sign-in through
 * WelcomeActivity. An sso action or a view uri signs in directly from its extras or query
 * parameters. A brought-to-front launch or an exit intent finishes MainActivity.
 */
package com.galmetra.android.defaults;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Base64;

import com.galmetra.android.defaults.uc.ui.HelpActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create, start and resume, so any redirect made in those steps is already
     * recorded; getNextStartedActivity returns null when nothing was started.
     */
    public static Intent launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Uses the package's launcher intent, so MainActivity is reached through its manifest entry
     * rather than by class name.
     */
    public static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Writes the three preferences these tests vary. first_login is set to false so that only the
     * user JSON and the auto-login flag decide the route.
     */
    public static void saveUser(String json, boolean autoLogin) {
        TbcSharedpreferences.put("first_login", false);
        TbcSharedpreferences.put("CURRENTUSER", json);
        TbcSharedpreferences.put("auto_login", autoLogin);
    }

    /**
     * Uses the scheme that DesEncrypt.decrypt reverses: DES/ECB/PKCS5 with the key's UTF-8 bytes
     * zero-padded to 8, then Base64 without line breaks.
     */
    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf("tbc".getBytes("UTF-8"), 8), "DES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    @Test
    public void launcherSignsInASavedUserWithTheDecryptedPassword() throws Exception {
        // The stored password is ciphertext. WelcomeActivity is expected to receive the decrypted
        // plaintext in the passWord extra, spelled with a capital W.
        saveUser("{\"corpCode\":\"corp\",\"loginName\":\"li\",\"password\":\"" + encrypt("secret") + "\"}", true);
        Intent next = launch(launcher());
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("corp", next.getStringExtra("corpCode"));
        assertEquals("li", next.getStringExtra("loginName"));
        assertEquals("secret", next.getStringExtra("passWord"));
    }

    @Test
    public void firstLoginAndMissingOrUnusableUsersRouteToHelpOrLogin() {
        // With no saved preferences, the launch goes to HelpActivity with the first-login method.
        // The messageType and messageValue extras are forwarded unchanged.
        Intent first = launch(launcher().putExtra("messageType", "notice").putExtra("messageValue", "7"));
        assertEquals(HelpActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("login_method_firstLogin", first.getStringExtra("login_method"));
        assertEquals("notice", first.getStringExtra("messageType"));
        assertEquals("7", first.getStringExtra("messageValue"));

        String user = "{\"corpCode\":\"corp\",\"loginName\":\"li\",\"password\":\"x\"}";
        // Each unusable user routes to LoginActivity in turn: an empty user string, auto-login
        // switched off, and a login name made only of whitespace.
        saveUser("", true);
        assertEquals(LoginActivity.class.getName(), launch(launcher()).getComponent().getClassName());
        saveUser(user, false);
        assertEquals(LoginActivity.class.getName(), launch(launcher()).getComponent().getClassName());
        saveUser("{\"corpCode\":\"corp\",\"loginName\":\" \",\"password\":\"x\"}", true);
        assertEquals(LoginActivity.class.getName(), launch(launcher()).getComponent().getClassName());

        saveUser(user, true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even a valid auto-login user is sent to LoginActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(LoginActivity.class.getName(), launch(launcher()).getComponent().getClassName());
    }

    @Test
    public void ssoActionAndViewUriSignInAndEndTheFirstLogin() {
        // The sso action and its extras are forwarded to WelcomeActivity, with timestamp kept as a
        // long. first_login is stored as false, so later launches skip the help screen.
        Intent sso = launch(new Intent("sso").putExtra("corpCode", "corp").putExtra("loginName", "li")
                .putExtra("sign", "s1").putExtra("timestamp", 42L));
        assertEquals(WelcomeActivity.class.getName(), sso.getComponent().getClassName());
        assertEquals("sso", sso.getAction());
        assertEquals("s1", sso.getStringExtra("sign"));
        assertEquals(42L, sso.getLongExtra("timestamp", 0));
        assertFalse(TbcSharedpreferences.get("first_login", true));

        // For a view uri, corpCode, sign and timestamp come from the query string, with "7" parsed
        // to 7L, while loginName still comes from the intent extra.
        Intent view = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("galmetra://sso?corpCode=corp&sign=s2&timestamp=7")).putExtra("loginName", "wang"));
        assertEquals(WelcomeActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("corp", view.getStringExtra("corpCode"));
        assertEquals("wang", view.getStringExtra("loginName"));
        assertEquals("s2", view.getStringExtra("sign"));
        assertEquals(7L, view.getLongExtra("timestamp", 0));
        // A uri without a timestamp parameter still yields a timestamp extra of 0, so the -1
        // default is never returned.
        Intent untimed = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("galmetra://sso?corpCode=corp")));
        assertEquals(0L, untimed.getLongExtra("timestamp", -1));
    }

    @Test
    public void broughtToFrontStartFinishesAndExitIntentEndsTheApp() {
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT on the launch intent, MainActivity finishes at once
        // without starting anything.
        MainActivity front = Robolectric.buildActivity(MainActivity.class,
                launcher().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup().get();
        assertTrue(front.isFinishing());
        assertNull(shadowOf(front).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        assertFalse(main.isFinishing());
        // An intent with TAG_EXIT set to true, delivered to a running MainActivity, finishes it.
        main.onNewIntent(new Intent().putExtra(MainActivity.TAG_EXIT, true));
        assertTrue(main.isFinishing());
    }
}
