/*
 * Sends one key command as an HTTP-style POST over a new TCP connection and turns the first reply
 * line into a code. sendMsg builds the request with buildMessage, connects and writes it, and then
 * getMsg reads one line and compares it with the three status constants: 0 for OK, 1 for bad
 * command, 2 for rejected. Any other line, a timeout or any exception gives -1.
 */
package com.valrovia.upnp;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SocketClient {
	private static final String TAG = "miniserver";
	private static final String PREFIX_MSG = "POST /";
	private static final String POSTFIX_MSG = " HTTP/1.1\r\n\r\n";
	private static final String RET_OK = "HTTP/1.1 200 OK";
	private static final String RET_Illegal = " HTTP/1.1 400 Bad Command";
	private static final String RET_reject = "HTTP/1.1 403 Command rejected";
	private static final int TIMEOUT=2000;

	/**
	 * Produces the request line followed by an empty line: keyfunction "key" and strkey "POWER"
	 * give "POST /key/POWER HTTP/1.1\r\n\r\n", and println then appends the platform line
	 * separator.
	 */
	private static String buildMessage(String keyfunction, String strkey) {
		return PREFIX_MSG + keyfunction + "/" + strkey + POSTFIX_MSG;
	}

	public static int sendMsg(String site, int port, String keyfunction,
			String strkey) {
		String msg = buildMessage(keyfunction, strkey);
		Socket socket = null;
		try {
			socket = new Socket();
			if(socket==null){
				return -1;
			}
			SocketAddress socketAddress = new InetSocketAddress(site, port);
			
			// Connecting to the server
			socket.connect(socketAddress, TIMEOUT);
			
			PrintWriter out = new PrintWriter(socket.getOutputStream());
			out.println(msg);
			out.flush();
			
			if (msg != null)
				Logger.I(TAG, "send key value:" + msg);
			// getMsg waits at most TIMEOUT ms for the reply. The finally block closes the socket
			// on every path, so closing it again there has no effect.
			int ret = getMsg(socket);
			socket.close();
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

	private static int getMsg(Socket s) {
		int ret = -1;
		try {
			s.setSoTimeout(TIMEOUT);
		    BufferedReader input = new BufferedReader(new InputStreamReader(s.getInputStream()));
		    
		    // A closed stream gives null here. The NullPointerException that follows is not an
		    // IOException, so it reaches sendMsg's catch, which returns -1.
		    String msg=input.readLine();
			String reg = " ";

			String ret_ok = RET_OK.replaceAll(reg, "");
			String ret_illegal = RET_Illegal.replaceAll(reg, "");
			String ret_reject = RET_reject.replaceAll(reg, "");
			
			// Spaces are removed from both sides before a case-insensitive match, so "http/1.1 200
			// ok" gives 0; any other line leaves -1.
			if (msg.replaceAll(reg, "").equalsIgnoreCase(ret_ok)) {
				ret = 0;
			}

			else if (msg.replaceAll(reg, "").equalsIgnoreCase(ret_illegal)) {
				ret = 1;
			} else if (msg.replaceAll(reg, "").equalsIgnoreCase(ret_reject)) {
				ret = 2;
			}
			
			
		} 
		catch (IOException e) {
			Log.i(TAG, "未发出");
			e.printStackTrace();
		} 
		
		return ret;
	}

}
