/*
 * Drives HwLivePushActivity under Robolectric with a local ServerSocket as the push host, and
 * checks both the screen and the "open" field of live 31 in the server's "live" section.
 * controller registers two cameras and builds the activity from a publish URL, live id 31 and an
 * end_time; open and latest are shortcuts over it. until polls a condition while idling the main
 * looper, so work that finishes on other threads and posts back to the main thread gets to run
 * before each check. The third test sets open to 0 before building its activity, so its closing
 * check of 0 shows that nothing was written during that test.
 */
package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HwLivePushActivityTest {

    /**
     * Waits up to 5000 ms for done, idling the main looper once before the first check and again
     * after each 20 ms sleep. On timeout it returns without failing, so the assertion that follows
     * reports the failure. An interrupt is rethrown as RuntimeException because until declares no
     * checked exception.
     */
    private static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Looks the record up again on every call instead of keeping a reference, so each poll in
     * until reads the server's current state.
     */
    private static JsonObject live31() {
        return StandIn.server().section("live").getAsJsonObject("lives").getAsJsonObject("31");
    }

    private static ActivityController<HwLivePushActivity> controller(String url, long endTime) {
        StandIn.server();
        // Cameras 0 and 1 are registered so that the activity has camera 0 to open at start and
        // the switch button has camera 1 to move to, as the first test checks.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HwLivePushActivity.class)
                .putExtra("stream_publish_url", url)
                .putExtra("live_id", 31)
                .putExtra("end_time", endTime);
        // setup() takes the activity through to resumed and visible, so the preview camera is
        // already open when a test begins.
        return Robolectric.buildActivity(HwLivePushActivity.class, intent).setup();
    }

    private static HwLivePushActivity open(String url, long endTime) {
        return controller(url, endTime).get();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pushGoesLiveAndClosesOnTheServer() throws Exception {
        // Port 0 asks the system for any free port; the socket only has to accept the push's TCP
        // connection, and the test never reads from it.
        try (ServerSocket host = new ServerSocket(0)) {
            HwLivePushActivity activity = open("rtmp://localhost:" + host.getLocalPort() + "/live/31",
                    System.currentTimeMillis() + 3_600_000);
            assertEquals(0, ShadowCamera.getLastOpenedCameraId());

            activity.findViewById(R.id.start).performClick();
            // accept() blocks until the publisher connects after start, so reaching the next line
            // shows that the push dialed the port given in the URL.
            try (Socket stream = host.accept()) {
                until(() -> live31().get("open").getAsInt() == 1);
                assertEquals(1, live31().get("open").getAsInt());
                // Advancing the looper clock by 2 s lets the timer's delayed ticks run; the label
                // then reads minutes:seconds, here 00:02.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertEquals("00:02", ((TextView) activity.findViewById(R.id.tm_push_controll_time)).getText().toString());

                activity.findViewById(R.id.switch_camera).performClick();
                assertEquals(1, ShadowCamera.getLastOpenedCameraId());

                // Close first asks for confirmation; the positive button confirms, and the live's
                // open value then moves from 1 to 2.
                activity.findViewById(R.id.close_this).performClick();
                latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                until(() -> live31().get("open").getAsInt() == 2);
                // Each poll also advances the looper clock by 300 ms, so delayed posts on the way
                // to finish() can run; idle() alone would only run work that is already due.
                until(() -> {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                    return activity.isFinishing();
                });
                assertEquals(2, live31().get("open").getAsInt());
                assertTrue(activity.isFinishing());
            }
        }
    }

    @Test
    public void unreachableHostAndScheduledEnd() throws Exception {
        // Binding and then closing a ServerSocket yields a port with no listener, so the push's
        // connection to it is expected to be refused.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // the push reports an error: the screen offers to reconnect or leave
        HwLivePushActivity refused = open("rtmp://localhost:" + closedPort + "/live/31", System.currentTimeMillis() + 3_600_000);
        refused.findViewById(R.id.start).performClick();
        // The error arrives from the push, so the test waits until a dialog exists and is showing
        // before it reads the message.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(refused.getString(R.string.biz_lieve_xm_live_duankai),
                ((TextView) latest().findViewById(android.R.id.message)).getText().toString());
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(refused.isFinishing());

        // past end_time the first tick ends the live, reported as 3
        HwLivePushActivity ended;
        try (ServerSocket host = new ServerSocket(0)) {
            // end_time is one second in the past when the activity opens.
            ended = open("rtmp://localhost:" + host.getLocalPort() + "/live/31", System.currentTimeMillis() - 1000);
            ended.findViewById(R.id.start).performClick();
            // A single idle() is enough here, because no connection is awaited and the finished
            // dialog is expected to be showing straight after start.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ended.getString(R.string.biz_lieve_xm_live_is_finished),
                    ((TextView) latest().findViewById(android.R.id.message)).getText().toString());
            latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            until(() -> live31().get("open").getAsInt() == 3);
            // the server has the state before its answer reaches the page, which then closes
            until(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return ended.isFinishing();
            });
        }
        assertEquals(3, live31().get("open").getAsInt());
        assertTrue(ended.isFinishing());
    }

    @Test
    public void turningTheDeviceBeforeStartKeepsToThePreview() throws Exception {
        try (ServerSocket host = new ServerSocket(0)) {
            // With a 1000 ms timeout, accept() throws SocketTimeoutException instead of blocking,
            // and the test takes that exception as proof that no push connection was made after
            // the turn.
            host.setSoTimeout(1000);
            live31().addProperty("open", 0);
            ActivityController<HwLivePushActivity> controller = controller("rtmp://localhost:" + host.getLocalPort() + "/live/31",
                    System.currentTimeMillis() + 3_600_000);
            TextView time = controller.get().findViewById(R.id.tm_push_controll_time);
            // The label text is captured before the turn, so the test can compare against it
            // afterwards.
            String shown = time.getText().toString();
            Configuration land = new Configuration(controller.get().getResources().getConfiguration());
            land.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // configurationChange hands the landscape configuration to the activity through the
            // controller, as a device turn would.
            controller.configurationChange(land);
            assertThrows(SocketTimeoutException.class, host::accept);
            // Even after two simulated seconds the test expects open still at 0 and the captured
            // label unchanged, meaning no push and no timer started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(0, live31().get("open").getAsInt());
            assertEquals(shown, time.getText().toString());
        }
    }
}
