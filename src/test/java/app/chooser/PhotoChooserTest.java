/*
 * Drives the page's photo request end to end under Robolectric: a bridge call starts the chooser,
 * the chooser starts the camera screen, and a built camera frame is shown, cropped and handed
 * back. The select button then sends a Base64 image list to the page's renamed callback.
 * openChooser turns the bridge call into a running chooser, frame builds camera frames from
 * dynamic proxies, and callbackArgument checks and parses the script the page receives. CameraX
 * keeps its configuration for the whole process, so the test that installs a failing configuration
 * shuts the provider down before and after.
 */
package app.chooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.InitializationException;
import androidx.camera.core.RetryPolicy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtevia.module.camera.extension.BitmapSerializer;
import com.valtevia.module.camera.view.core.CropCollectionViewController;
import com.valtevia.module.camera.view.cropView.CustomCropViewController;
import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.velrolix.ehr.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.util.Arrays;

import app.WebPage;
import app.camera.CameraManager;
import camera.CameraFragment;
import camera.CaptureCallback;
import camera.ImageFormat;

/** The page's photo request: the chooser, the camera and crop screen, and the reply to the page. */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooserTest {

    /** The page's API.call("CropCollectionViewController", options, "onPhotos"), made on a bridge thread as on a device. */
    private static CropCollectionViewController openChooser(WebPage page, String options) throws InterruptedException {
        // The interface registered as "API" is taken from the shadow web view, so the call goes
        // through the same object a page script would reach.
        CoreWebView api = (CoreWebView) shadowOf(page.view).getJavascriptInterface("API");
        // onBridgeThread makes the call off the main thread, as a bridge call arrives on a device;
        // the chooser's start request is then read from the page activity's queue of started
        // intents.
        WebPage.onBridgeThread(() -> api.call("CropCollectionViewController", options, "onPhotos"));
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        // The chooser is built from that exact intent so it receives the options the bridge call
        // packed into it; idling the main looper then runs the work it posted during setup before
        // the caller inspects it.
        CropCollectionViewController chooser = Robolectric.buildActivity(CropCollectionViewController.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return chooser;
    }

    /** A camera frame of the given bitmap, taken with the given sensor rotation. */
    private static ImageProxy frame(Bitmap bitmap, int rotation) {
        ClassLoader loader = PhotoChooserTest.class.getClassLoader();
        // Each proxy answers only what the capture path is given: getRotationDegrees returns the
        // rotation, toBitmap the bitmap, getImageInfo the info proxy, and every other method
        // returns null, which a method with a primitive return type cannot unbox.
        ImageInfo info = (ImageInfo) Proxy.newProxyInstance(loader, new Class[]{ImageInfo.class},
                (proxy, method, args) -> method.getName().equals("getRotationDegrees") ? rotation : null);
        return (ImageProxy) Proxy.newProxyInstance(loader, new Class[]{ImageProxy.class},
                (proxy, method, args) -> method.getName().equals("toBitmap") ? bitmap
                        : method.getName().equals("getImageInfo") ? info : null);
    }

    /** The answer to the page's callback onPhotos, renamed per call to onPhotos_yyyyMMddHHmmss_n. */
    private static JsonObject callbackArgument(String script) {
        // The callback name gets a 14-digit stamp and a counter appended per call, so the pattern
        // checks that shape; the script itself is the failure message, so a mismatch shows what
        // arrived.
        assertTrue(script, script != null && script.matches("javascript:onPhotos_\\d{14}_\\d+\\(.*\\)"));
        // The JSON is the text between the first '(' and the final ')', so javascript:onPhotos_<14
        // digits>_3({"images":[]}) yields {"images":[]}.
        return JsonParser.parseString(script.substring(script.indexOf('(') + 1, script.length() - 1)).getAsJsonObject();
    }

    @Test
    public void photoTakenCroppedAndSelectedReachesThePageAsBase64() throws Exception {
        WebPage page = WebPage.open();
        // configureInstance throws once CameraX already has a configuration in this process, as
        // after an earlier test, and the catch keeps that from failing this one.
        try {
            ProcessCameraProvider.configureInstance(Camera2Config.defaultConfig());
        } catch (IllegalStateException alreadyConfigured) {
            // CameraX keeps its configuration for the process.
        }
        // The options ask for at most two PNG images bounded by 640 by 480; the assertions below
        // show where the camera screen keeps each value.
        CropCollectionViewController chooser = openChooser(page, "{\"limit\":2,\"dataType\":\"png\",\"maxWidth\":640,\"maxHeight\":480}");

        // The chooser opens the camera screen at once, with its options.
        Intent cameraIntent = shadowOf(chooser).getNextStartedActivity();
        // The camera screen is started without any tap, so the chooser's next started activity
        // must be the crop screen.
        assertEquals(CustomCropViewController.class.getName(), cameraIntent.getComponent().getClassName());
        CustomCropViewController camera = Robolectric.buildActivity(CustomCropViewController.class, cameraIntent).setup().get();
        // Gives the camera screen's posted setup time to finish before its fragment and options
        // are read.
        WebPage.idle(100);
        CameraFragment screen = (CameraFragment) camera.contentFragment;
        // The asserted fields show where each option ends up: maxWidth 640 is read back from
        // height and maxHeight 480 from quality.
        assertEquals(ImageFormat.PNG, screen.cameraOption.getEncodeType());
        assertEquals(640, screen.cameraOption.height);
        assertEquals(480, screen.cameraOption.quality);

        // A 40x30 frame taken at 90 degrees shows upright, then goes to the crop view.
        new CaptureCallback(screen).onCaptureSuccess(frame(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), 90));
        // A 90-degree rotation swaps the sides: the 40x30 frame becomes 30 wide and 40 high, which
        // shows the rotation was applied before display.
        assertEquals(View.VISIBLE, screen.capturedLayout.getVisibility());
        assertEquals(30, screen.capturedBitmap.getWidth());
        assertEquals(40, screen.capturedBitmap.getHeight());
        // useCapture moves from the captured preview to the crop view; each click is followed by
        // idling so the posted transition runs before the next check.
        camera.findViewById(R.id.useCapture).performClick();
        WebPage.idle(50);
        assertEquals(View.VISIBLE, screen.croppedLayout.getVisibility());
        // Finishing the crop ends the camera screen and hands the cropped bitmap back to the
        // chooser, whose grid then holds exactly one image item.
        camera.findViewById(R.id.cropControlDone).performClick();
        WebPage.idle(50);
        assertTrue(camera.isFinishing());
        CameraChooserFragment grid = (CameraChooserFragment) chooser.contentFragment;
        assertEquals(1, grid.adapter.getImageOnlyItems().size());

        // awaitScript waits for a script containing onPhotos_ because the reply is built off the
        // main thread and is not there when the click returns.
        chooser.findViewById(R.id.selectButton).performClick();
        JsonObject reply = callbackArgument(page.awaitScript("onPhotos_"));
        assertEquals(1, reply.getAsJsonArray("images").size());
        JsonObject image = reply.getAsJsonArray("images").get(0).getAsJsonObject();
        // Only the yyyy-MM-dd HH:mm:ss shape is checked, since the value depends on the clock.
        assertTrue(image.get("dateTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The image field is URL-encoded Base64, so it is URL-decoded first and then
        // Base64-decoded to get the PNG bytes.
        byte[] png = Base64.decode(URLDecoder.decode(image.get("image").getAsString(), "UTF-8"), Base64.DEFAULT);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // The PNG header holds the cropped photo's size: 30 x 40.
        assertEquals(30, png[19]);
        assertEquals(40, png[23]);
        // The answer goes out from a background thread; the screen closes in a later main-thread step.
        for (int i = 0; i < 100 && !chooser.isFinishing(); i++) {
            WebPage.idle(50);
        }
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void limitStopsAddingAndCloseCancels() throws Exception {
        WebPage page = WebPage.open();
        // The lower-case webp is turned into ImageFormat.WEBP for the grid and written upper-case
        // into the camera screen's options.
        CropCollectionViewController chooser = openChooser(page, "{\"limit\":1,\"dataType\":\"webp\"}");
        assertEquals(ImageFormat.WEBP, ((CameraChooserFragment) chooser.contentFragment).cameraOption.getEncodeType());
        // The camera screen's options travel as a JSON string extra keyed by the chooser's class
        // name.
        String cameraOptions = shadowOf(chooser).getNextStartedActivity().getStringExtra("CropCollectionViewController");
        assertTrue(cameraOptions, cameraOptions.contains("\"dataType\":\"WEBP\""));

        // The camera screen hands back one photo: the limit is reached.
        CameraManager.getInstance().callback.onResult(null, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        RecyclerView grid = chooser.findViewById(R.id.recyclerView);
        // The grid is measured and laid out by hand at 600 by 600 so that its children exist as
        // views to count and click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 600);
        // Two children: the one photo and, at index 1, the tile that would add another; with the
        // limit of 1 reached, its click starts nothing and shows the max-count message formatted
        // with 1.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        WebPage.idle(0);
        assertNull(shadowOf(chooser).getNextStartedActivity());
        String text = WebPage.dialogText();
        assertTrue(text, text.contains(chooser.getString(R.string.failed_take_pickture_for_max_count, 1)));

        // Close: the chooser ends and the page's callback gets the cancel, with no images.
        chooser.findViewById(R.id.closeButton).performClick();
        // Even the cancel reply carries an images array, here empty, so the page reads the same
        // shape in both cases.
        assertTrue(chooser.isFinishing());
        JsonObject reply = callbackArgument(page.awaitScript("onPhotos_"));
        assertEquals(0, reply.getAsJsonArray("images").size());
    }

    /** The camera provider's lookup fails on this device: the screen reports one error and closes, and no unbind is queued again. */
    @Test
    public void cameraThatFailsToStartClosesTheScreenOnce() throws Exception {
        // Shutting down drops any configuration an earlier test left, so configureInstance below
        // can take effect.
        ProcessCameraProvider.shutdown().get();
        // Every camera factory creation throws, and RetryPolicy.NEVER stops the provider from
        // retrying, so its startup fails once and quickly.
        ProcessCameraProvider.configureInstance(CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
                .setCameraFactoryProvider((context, threadConfig, selector, timeout, config, calculator) -> {
                    throw new InitializationException("camera initialization failed");
                })
                .setCameraProviderInitRetryPolicy(RetryPolicy.NEVER).build());
        try {
            int[] results = new int[1];
            // The one-slot array lets the lambda count callback calls; exactly one call shows the
            // error was reported once.
            CameraManager.getInstance().callback = (error, bitmap) -> results[0]++;
            CustomCropViewController camera = Robolectric.buildActivity(CustomCropViewController.class).setup().get();
            // Five idle rounds give the failed startup and the closing that follows time to run.
            for (int i = 0; i < 5; i++) {
                WebPage.idle(100);
            }
            assertTrue(camera.isFinishing());
            assertEquals(1, results[0]);
        } finally {
            // Shutting down again keeps the failing factory from reaching later tests in this
            // process.
            ProcessCameraProvider.shutdown().get();
        }
    }

    /** A photo serialized for the page comes out in the wanted encoding. */
    @Test
    public void bitmapSerializedInTheWantedFormat() {
        // serialize is given the bitmap, its type and a null context; the resulting JSON primitive
        // holds Base64 text whose first decoded bytes must be the PNG signature.
        String text = new BitmapSerializer(ImageFormat.PNG).serialize(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Bitmap.class, null).getAsString();
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Base64.decode(text, Base64.DEFAULT), 4));
    }
}
