package wesa.navisat_gps.navisatdriver.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class APIHelperTest {

    /**
     * A loopback server that drops the first failures connections without answering, then answers
     * each with the given HTTP status. Returns the outcomes handed to the callback.
     */
    private static List<String> enqueue(int failures, int status, AtomicInteger connections) throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread server = new Thread(() -> {
                try {
                    while (true) {
                        try (Socket client = socket.accept()) {
                            if (connections.incrementAndGet() > failures) {
                                client.getInputStream().read(new byte[4096]);
                                OutputStream out = client.getOutputStream();
                                out.write(("HTTP/1.1 " + status + " X\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                                        .getBytes(StandardCharsets.US_ASCII));
                            }
                        }
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            server.start();
            System.setProperty(REST_Client.BASE_URL_SETTING, "http://127.0.0.1:" + socket.getLocalPort() + "/");
            Call<ResponseBody> call = new REST_Client().getClientLog().create(API_Service.class).forgotPassword("a@b.co", "1");
            List<String> outcomes = new ArrayList<>();
            APIHelper.enqueueWithRetry(call, 2, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    outcomes.add("response " + response.code());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    outcomes.add("failure");
                }
            });
            long deadline = System.currentTimeMillis() + 10000;
            while (outcomes.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return outcomes;
        }
    }

    @Test
    public void failuresAreRetriedAndTheLastOneHandedOn() throws Exception {
        AtomicInteger connections = new AtomicInteger();
        assertEquals(List.of("failure"), enqueue(Integer.MAX_VALUE, 200, connections));
        assertEquals(3, connections.get());

        connections.set(0);
        assertEquals(List.of("response 200"), enqueue(2, 200, connections));
    }

    @Test
    public void anErrorResponseIsNotRetried() throws Exception {
        AtomicInteger connections = new AtomicInteger();
        assertEquals(List.of("response 500"), enqueue(0, 500, connections));
        assertEquals(1, connections.get());
    }
}
