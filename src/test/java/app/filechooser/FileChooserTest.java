/*
 * Exercises the WebView's file input through the page's WebChromeClient: onShowFileChooser starts
 * a picker or camera activity for result with request code 1, or first asks for permissions. The
 * activity result becomes the Uri array given to the ValueCallback. The callback writes into
 * answer, which show presets to "none", so a null answer afterwards means the callback ran with
 * null and didn't merely stay silent. Each test opens a fresh page in setup, with external storage
 * moved so that the camera's output file lies under the provider's path.
 */
package app.filechooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.WebPage;
import app.request.StringUtils;

/** The page's {@code <input type=file>}: the chooser opened as the WebView opens it, and its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPage.ShadowFileChooserParams.class)
public class FileChooserTest {
    private WebPage page;
    private WebChromeClient client;
    /**
     * Last value the callback received: a List of the Uris, null for a null array, or the marker
     * "none" set before each chooser opens.
     */
    private Object answer;
    /**
     * The array is wrapped in a List so that assertEquals compares contents; arrays would be
     * compared by identity.
     */
    private final ValueCallback<Uri[]> callback = uris -> answer = uris == null ? null : Arrays.asList(uris);

    @Before
    public void openPage() {
        // The public Pictures folder must lie inside the provider's external path.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        page = WebPage.open();
        // The page's chrome client is what the WebView calls for a file input, so the tests call
        // it directly.
        client = shadowOf(page.view).getWebChromeClient();
    }

    /**
     * Builds params as an input element would; title, filename hint and createIntent return null,
     * so the code under test has to build its own intent from mode, accept types and capture.
     */
    private static WebChromeClient.FileChooserParams input(boolean capture, int mode, String... acceptTypes) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return mode; }
            @Override public String[] getAcceptTypes() { return acceptTypes; }
            @Override public boolean isCaptureEnabled() { return capture; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    private Intent open(WebChromeClient.FileChooserParams params) {
        show(params);
        return started();
    }

    private void show(WebChromeClient.FileChooserParams params) {
        // Reset before each request so that a missing callback call can be told apart from a null
        // answer.
        answer = "none";
        // Returning true tells the WebView the app has taken the request and will answer the
        // callback itself.
        assertTrue(client.onShowFileChooser(page.view, callback, params));
    }

    private Intent started() {
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        // Picker and camera are both started for result with request code 1, the code the result
        // handler is asserted to use.
        assertEquals(1, started.requestCode);
        return started.intent;
    }

    @Test
    public void pickedFilesAndCameraPhotoReachThePage() {
        Intent picker = open(input(false, WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, "image/*", "", "application/pdf"));
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertArrayEquals(new String[]{"image/*", "application/pdf"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri first = Uri.parse("content://docs/1");
        Uri second = Uri.parse("content://docs/2");
        // A multi-pick result comes as ClipData rather than as the intent's data, and both items
        // must reach the callback in order.
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(page.activity).receiveResult(picker, Activity.RESULT_OK, picked);
        assertEquals(Arrays.asList(first, second), answer);
        // The holder clears its callback once it has answered, so one request gets one answer.
        assertNull(FileChooserHolder.instance.filePathCallback);

        // One file picked: its data URI.
        picker = open(input(false, WebChromeClient.FileChooserParams.MODE_OPEN));
        assertEquals("*/*", picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)[0]);
        // A single pick comes as the intent's data instead of ClipData.
        shadowOf(page.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(first));
        assertEquals(Arrays.asList(first), answer);

        // The camera asks for its permission and the user allows it; on SDK 35 Android denies
        // READ_EXTERNAL_STORAGE whatever the user says.
        show(input(true, WebChromeClient.FileChooserParams.MODE_OPEN, "image/*"));
        ShadowActivity.PermissionsRequest request = shadowOf(page.activity).getLastRequestedPermission();
        // Every requested permission is answered, CAMERA granted and the rest denied; the camera
        // must still open with only CAMERA allowed.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = Manifest.permission.CAMERA.equals(request.requestedPermissions[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The grant is also recorded in the application so that a later permission check also
        // finds CAMERA granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent camera = started();
        // The camera writes to the provider URI that it was given; its answer has no data.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri belongs to the app's file provider and names a JPEG with a numeric name
        // under pictures/browser-photos.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.velrolix.ehr.android.provider", photo.getAuthority());
        assertTrue(photo.getPath(), photo.getPath().matches("/pictures/browser-photos/IMG_\\d+\\.jpg"));
        // The camera's result carries no intent, so the answer is the output Uri the app made
        // before starting the camera.
        shadowOf(page.activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(photo), answer);
    }

    @Test
    public void cancelAndDeniedPermissionAnswerNull() {
        Intent picker = open(input(false, WebChromeClient.FileChooserParams.MODE_OPEN, "image/*"));
        // A cancelled pick answers null, not an empty array.
        shadowOf(page.activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(answer);

        // No camera permission: the app asks for it instead of opening a chooser.
        show(input(true, WebChromeClient.FileChooserParams.MODE_OPEN, "image/*"));
        ShadowActivity.PermissionsRequest request = shadowOf(page.activity).getLastRequestedPermission();
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertTrue(asked.toString(), asked.contains(Manifest.permission.CAMERA));
        int[] denied = new int[asked.size()];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // With every permission denied nothing opens: the callback gets null, a toast shows the
        // text StringUtils gives for 15, and the holder clears its callback.
        page.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(answer);
        assertEquals(page.activity.getString(StringUtils.getStringResId(15)), ShadowToast.getTextOfLatestToast());
        assertNull(FileChooserHolder.instance.filePathCallback);
    }
}
