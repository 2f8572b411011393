/*
 * Checks the discovery and command layer without the UI. It covers SSDPDatagram parsing of 200 OK
 * and NOTIFY text built by ok() and notify(), and how DeviceOnUpnp splits a USN and a LOCATION. It
 * also tests how UPNPService's device table reacts to NOTIFY datagrams that the test multicasts
 * itself while acting as a TV. Finally, it checks how SocketClient.sendMsg maps the status line of
 * a one-shot loopback server to a result code.
 */
package com.valrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrovia.model.Area;
import com.valrovia.model.DeviceOnUpnp;
import com.valrovia.upnp.DatagramNotify;
import com.valrovia.upnp.DatagramOK;
import com.valrovia.upnp.SSDPDatagram;
import com.valrovia.upnp.SocketClient;
import com.valrovia.upnp.UPNPService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** The rules under discovery and commands: datagrams, devices, the device table, the TCP client. */
public class UpnpRulesTest extends AppTest {
    /**
     * Split on ':' this gives uuid, 1, tv, Lounge, 00AA11BB22CC, euro001, 1; the name, MAC and
     * region assertions below read fields 4, 5 and the second-to-last.
     */
    private static final String USN = "uuid:1:tv:Lounge:00AA11BB22CC:euro001:1";

    /**
     * CACHE-CONTROL, LOCATION and USN are passed as whole lines with their CRLF, so a test can
     * leave one out with an empty string; the last CRLF after the USN line forms the blank line
     * that ends the datagram.
     */
    private static String ok(String cacheControl, String location, String usn) {
        return "HTTP/1.1 200 OK\r\n" + cacheControl + "DATE: today\r\nEXT:\r\n" + location
                + "SERVER: tv\r\nST: test:st\r\n" + usn + "\r\n";
    }

    private static String notify(String nt, String nts, String cacheControl, String usn) {
        return "NOTIFY * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\n" + cacheControl
                + "LOCATION: http://127.0.0.1:56000/\r\nNT: " + nt + "\r\nNTS: " + nts + "\r\nUSN: " + usn + "\r\n\r\n";
    }

    @Test
    public void okAndNotifyDatagramsAreReadEvenSeveralInOnePacket() {
        String first = ok("CACHE-CONTROL: max-age = 1800\r\n", "LOCATION: http://127.0.0.1:56000/\r\n", "USN: " + USN + "\r\n");
        String second = ok("CACHE-CONTROL: max-age=60\r\n", "LOCATION: http://127.0.0.1:56001/\r\n", "USN: uuid:2\r\n");
        // Two datagrams concatenated in one string come back as two items, in order.
        List<DatagramOK> oks = SSDPDatagram.getHttpOkList(first + second);
        assertEquals(2, oks.size());
        assertEquals("1800", oks.get(0).getCache_control());
        assertEquals("http://127.0.0.1:56000/", oks.get(0).getLocation());
        assertEquals("test:st", oks.get(0).getSt());
        assertEquals(USN, oks.get(0).getUsn());
        assertEquals("60", oks.get(1).getCache_control());

        // The OK text after the NOTIFY in the same string is skipped by the NOTIFY parser, so one
        // item comes back.
        List<DatagramNotify> notifys = SSDPDatagram.getHttpNotifyList(notify("test:st", "ssdp:alive", "CACHE-CONTROL: max-age=30\r\n", USN) + first);
        assertEquals(1, notifys.size());
        assertEquals("ssdp:alive", notifys.get(0).getNts());
        assertEquals("test:st", notifys.get(0).getNt());
        assertEquals("30", notifys.get(0).getCache_control());
        assertEquals(USN, notifys.get(0).getUsn());
    }

    @Test
    public void aMissingHeaderOrCacheControlWithoutEqualsDropsTheDatagram() {
        // Three drops: no LOCATION line, max-age replaced by no-cache (no '='), and a NOTIFY with
        // no CACHE-CONTROL.
        assertTrue(SSDPDatagram.getHttpOkList(ok("CACHE-CONTROL: max-age=60\r\n", "", "USN: " + USN + "\r\n")).isEmpty());
        assertTrue(SSDPDatagram.getHttpOkList(ok("CACHE-CONTROL: no-cache\r\n", "LOCATION: http://127.0.0.1:1/\r\n", "USN: " + USN + "\r\n")).isEmpty());
        assertTrue(SSDPDatagram.getHttpNotifyList(notify("test:st", "ssdp:alive", "", USN)).isEmpty());
    }

    @Test
    public void devicesTakeNameMacAndRegionFromTheUsnAndAddressFromTheLocation() {
        DeviceOnUpnp device = new DeviceOnUpnp();
        device.setUSN(USN);
        assertEquals("Lounge", device.getName());
        assertEquals("00AA11BB22CC", device.getMAC());
        String[][] regions = {{"amer001", "amr_north"}, {"csam001", "amr_south"}, {"aust001", "aus"},
                {"euro001", "eup"}, {"euro002", "eup2"}, {"asia001", "none"}};
        for (String[] region : regions) {
            device.setUSN("uuid:1:tv:Lounge:00AA11BB22CC:" + region[0] + ":1");
            // asia001 maps to Area.none; region[0] is the assertion message, so a failure names
            // the region code.
            assertEquals(region[0], Area.valueOf(region[1]), device.getArea());
        }
        DeviceOnUpnp plain = new DeviceOnUpnp();
        plain.setUSN("uuid:1:tv:Lounge:00AA");
        assertNull(plain.getName());

        device.setLocation("http://127.0.0.1:56000/description.xml");
        assertEquals("127.0.0.1", device.getIP());
        assertEquals("56000", device.getPort());
        device.setLocation("http://127.0.0.1:8080");
        assertEquals("8080", device.getPort());
    }

    @Test
    public void theTableAddsOnAliveDropsABadAgeRemovesOnByebyeAndWhenTheAgeRunsOut() throws Exception {
        List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the what field is kept; the assertions below expect what 100 after the add,
                // after the byebye and after the expiry.
                messages.add(msg.what);
            }
        };
        InetAddress group = InetAddress.getByName("239.255.255.250");
        try (MulticastSocket lan = new MulticastSocket(50020)) {
            lan.joinGroup(group);
            UPNPService.start(handler);
            // The search target comes from the app's own M-SEARCH, as a TV would take it.
            String st = null;
            byte[] buffer = new byte[1024];
            // receive() has no timeout, so the test blocks until an M-SEARCH arrives; all other
            // datagrams are skipped.
            while (st == null) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                lan.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
                if (text.startsWith("M-SEARCH")) {
                    // +5 steps over the five characters CR, LF, S, T and the colon; the value runs
                    // to the next CRLF and is trimmed, so "ST: x" gives x.
                    int at = text.indexOf("\r\nST:") + 5;
                    st = text.substring(at, text.indexOf("\r\n", at)).trim();
                }
            }
            String target = st;
            // Both datagrams are wrong on purpose: the first has an NT that differs from the app's
            // ST, the second a non-numeric max-age; after 500 ms the table must still be empty.
            send(lan, group, notify("other:st", "ssdp:alive", "CACHE-CONTROL: max-age=30\r\n", USN));
            send(lan, group, notify(target, "ssdp:alive", "CACHE-CONTROL: max-age=abc\r\n", USN));
            phone.waitMs(500);
            assertTrue(UPNPService.getData().isEmpty());

            send(lan, group, notify(target, "ssdp:alive", "CACHE-CONTROL: max-age=30\r\n", USN));
            assertTrue(phone.waitFor(() -> UPNPService.getData().size() == 1 && messages.contains(100), 3000));
            assertEquals("Lounge", UPNPService.getData().get(0).getName());

            messages.clear();
            send(lan, group, notify(target, "ssdp:byebye", "CACHE-CONTROL: max-age=30\r\n", USN));
            assertTrue(phone.waitFor(() -> UPNPService.getData().isEmpty() && messages.contains(100), 3000));

            // Two devices whose ages run out in the same pass.
            send(lan, group, notify(target, "ssdp:alive", "CACHE-CONTROL: max-age=2\r\n", USN)
                    + notify(target, "ssdp:alive", "CACHE-CONTROL: max-age=2\r\n", "uuid:2"));
            assertTrue(phone.waitFor(() -> UPNPService.getData().size() == 2 && messages.contains(100), 3000));
            messages.clear();
            // The 5-second wait covers the 2-second age plus the time until the table drops both;
            // messages was cleared, so a fresh 100 is needed.
            assertTrue(phone.waitFor(() -> UPNPService.getData().isEmpty() && messages.contains(100), 5000));
        } finally {
            UPNPService.close();
        }
    }

    private static void send(MulticastSocket socket, InetAddress group, String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.ISO_8859_1);
        socket.send(new DatagramPacket(data, data.length, group, 50020));
    }

    /** SocketClient against a one-shot server giving that answer, or none when null. */
    private static int answer(String line, AtomicReference<String> request) throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The server thread reads only the request line into request (or the exception text),
            // then writes the status line and a blank line; when line is null it closes without
            // answering.
            Thread tv = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    request.set(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                    if (line != null) {
                        OutputStream out = socket.getOutputStream();
                        out.write((line + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                } catch (Exception e) {
                    request.set(e.toString());
                }
            });
            tv.start();
            int result = SocketClient.sendMsg("127.0.0.1", server.getLocalPort(), "keydown", "Up");
            tv.join(3000);
            return result;
        }
    }

    @Test
    public void theClientSendsTheRequestLineAndReadsEachAnswer() throws Exception {
        AtomicReference<String> request = new AtomicReference<>();
        // Traced results: 200 gives 0, 400 gives 1, 403 gives 2, and both 500 and a connection
        // closed with no answer give -1; request is overwritten on each call.
        assertEquals(0, answer("HTTP/1.1 200 OK", request));
        assertEquals("POST /keydown/Up HTTP/1.1", request.get());
        assertEquals(1, answer("HTTP/1.1 400 Bad Command", request));
        assertEquals(2, answer("HTTP/1.1 403 Command rejected", request));
        assertEquals(-1, answer("HTTP/1.1 500 Internal Error", request));
        assertEquals(-1, answer(null, request));
    }
}
