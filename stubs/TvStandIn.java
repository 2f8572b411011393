// Stand-in for a TV on the home network. It answers the app's SSDP searches on the group and port
// the app uses, says byebye to the group when stopped (SIGTERM or Ctrl-C), as a TV switched off
// does, and takes the remote's commands over TCP on 127.0.0.1, printing each as
// "<function> <value>" on a line of its own.
//
// Run (inside stubs/lan): java stubs/TvStandIn.java [--name NAME] [--mac MAC]
//     [--area amer001|csam001|aust001|euro001|euro002] [--port PORT] [--max-age SECONDS]
//     [--reject VALUE]...
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TvStandIn {
    static final String GROUP = "239.255.255.250";
    static final int SSDP_PORT = 50020;
    static final Pattern REQUEST = Pattern.compile("POST /([^/ ]+)/(\\S*) HTTP/1\\.1");

    static String name = "TV";
    static String mac = "001122334455";
    static String area = "amer001";
    static int port = 56000;
    static int maxAge = 1800;
    static final Set<String> rejects = new HashSet<>();
    static volatile String lastSt;

    @SuppressWarnings("deprecation") // joinGroup(InetAddress): the group on the default interface
    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i += 2) {
            String value = args[i + 1];
            switch (args[i]) {
                case "--name": name = value; break;
                case "--mac": mac = value; break;
                case "--area": area = value; break;
                case "--port": port = Integer.parseInt(value); break;
                case "--max-age": maxAge = Integer.parseInt(value); break;
                case "--reject": rejects.add(value); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        // The app takes the 4th and 5th fields as name and MAC and the second-to-last as region.
        String usn = "uuid:" + mac + ":tv:" + name + ":" + mac + ":" + area + ":1";
        String location = "http://127.0.0.1:" + port + "/";

        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread commands = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        commands.setDaemon(true);
        commands.start();

        InetAddress group = InetAddress.getByName(GROUP);
        MulticastSocket ssdp = new MulticastSocket(SSDP_PORT);
        ssdp.joinGroup(group);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (lastSt == null) {
                return;
            }
            send(ssdp, "NOTIFY * HTTP/1.1\r\nHOST: " + GROUP + ":" + SSDP_PORT + "\r\nCACHE-CONTROL: max-age="
                    + maxAge + "\r\nLOCATION: " + location + "\r\nNT: " + lastSt + "\r\nNTS: ssdp:byebye\r\nUSN: "
                    + usn + "\r\n\r\n", new DatagramPacket(new byte[0], 0, group, SSDP_PORT));
        }));
        System.out.println("TV " + name + " (" + mac + ", " + area + ") on 127.0.0.1:" + port);

        byte[] buffer = new byte[2048];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            ssdp.receive(packet);
            String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
            String st = header(message, "ST");
            if (!message.startsWith("M-SEARCH ") || st == null) {
                continue;
            }
            lastSt = st;
            send(ssdp, "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=" + maxAge + "\r\nLOCATION: " + location
                    + "\r\nST: " + st + "\r\nUSN: " + usn + "\r\n\r\n", packet);
        }
    }

    static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    /** Sends text to the address and port of the given packet. */
    static void send(MulticastSocket socket, String text, DatagramPacket to) {
        byte[] data = text.getBytes(StandardCharsets.ISO_8859_1);
        try {
            socket.send(new DatagramPacket(data, data.length, to.getAddress(), to.getPort()));
        } catch (IOException e) {
            System.err.println("send failed: " + e);
        }
    }

    static void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            Matcher request = REQUEST.matcher(line == null ? "" : line.trim());
            String answer;
            if (!request.matches()) {
                answer = "HTTP/1.1 400 Bad Command";
            } else {
                synchronized (System.out) {
                    System.out.println(request.group(1) + " " + request.group(2));
                    System.out.flush();
                }
                answer = rejects.contains(request.group(2)) ? "HTTP/1.1 403 Command rejected" : "HTTP/1.1 200 OK";
            }
            OutputStream out = s.getOutputStream();
            out.write((answer + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            System.err.println("command failed: " + e);
        }
    }
}
