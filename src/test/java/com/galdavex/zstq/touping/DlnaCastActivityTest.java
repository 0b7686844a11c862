package com.galdavex.zstq.touping;

import static com.galdavex.zstq.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavex.zstq.R;
import com.galdavex.zstq.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DlnaCastActivityTest {
    private final List<String> printed = Collections.synchronizedList(new ArrayList<>());
    private Process renderers;

    /**
     * Binding port 0 lets the OS pick a free UDP port, which is freed again for the renderer
     * process to bind; maxAge becomes the CACHE-CONTROL max-age, in seconds, of every search
     * answer.
     */
    private ListView startScreenWithRenderers(String maxAge) throws Exception {
        int port;
        try (DatagramSocket socket = new DatagramSocket(0)) {
            port = socket.getLocalPort();
        }
        // launch blocks until the process prints its first line, which it does only after binding
        // the UDP port, so the screen never searches before the renderers can answer.
        renderers = TestServer.launch(printed, "stubs/DlnaRenderer.java", "" + port, maxAge, "客厅电视", "卧室投影");
        System.setProperty("cling.search.address", "127.0.0.1:" + port);
        ListView list = Robolectric.buildActivity(DlnaCastActivity.class).setup().get().findViewById(R.id.deviceList);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(List.of("客厅电视", "卧室投影"), names(list));
        return list;
    }

    @After
    public void stop() {
        if (renderers != null) {
            renderers.destroy();
        }
        System.setProperty("cling.search.address", "127.0.0.1:1900");
    }

    /**
     * Each row is rendered with a null convertView and read as a TextView, so this assumes the row
     * layout is a plain TextView.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    /**
     * Moves the main looper's clock forward and runs what falls due, unlike waitFor, which sleeps
     * in real time and idles without moving the clock.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tappedRendererAloneGetsTheVideoAndRefreshListsEachOnce() throws Exception {
        // Position 1 is the second renderer; the exact list equality below proves it got
        // SetAVTransportURI before Play and the first renderer got nothing.
        ListView list = startScreenWithRenderers("1800");
        list.performItemClick(null, 1, 1);
        waitFor(() -> printed.contains("卧室投影 Play"));
        assertEquals(List.of("卧室投影 SetAVTransportURI https://test-videos.co.uk/vids/bigbuckbunny/mp4/h264/720/Big_Buck_Bunny_720_10s_1MB.mp4",
                "卧室投影 Play"), printed);

        ((DlnaCastActivity) list.getContext()).findViewById(R.id.refreshButton).performClick();
        // Refresh empties the list at once, before any answer comes back.
        assertEquals(0, list.getAdapter().getCount());
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Three more seconds of app time let late or repeated answers surface; the names check
        // then rules out duplicate rows.
        idleFor(3000);
        assertEquals(List.of("客厅电视", "卧室投影"), names(list));
    }

    @Test
    public void stoppedRenderersLeaveTheListAfterTheirMaxAgeThenNoneFoundIsShown() throws Exception {
        // With max-age 2, killing the process stops all answers; 2.1 s of real time plus 3 s of
        // looper time lets both entries expire, and 3 s more brings the none-found toast.
        ListView list = startScreenWithRenderers("2");
        renderers.destroy();
        renderers.waitFor();
        Thread.sleep(2100);
        idleFor(3000);
        assertEquals(0, list.getAdapter().getCount());
        idleFor(3000);
        assertEquals("未发现可用投屏设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upnpStackThatCannotStartIsShown() {
        // A port that is not a number is expected to keep the UPnP stack from starting, which one
        // idle pass turns into the bind-failure toast.
        System.setProperty("cling.search.address", "127.0.0.1:none");
        Robolectric.buildActivity(DlnaCastActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务绑定失败，无法搜索设备", ShadowToast.getTextOfLatestToast());
    }
}
