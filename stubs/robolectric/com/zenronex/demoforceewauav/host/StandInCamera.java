/*
 * Stand-in for the Wi-Fi camera (a device, not rebuilt), as the app's discovery finds it: at the
 * broadcast address of the phone's Wi-Fi network (PhoneHost.CAMERA, an address of this machine) it
 * answers each request to UDP port 5570 with a reply that begins 00 80 00 01 and holds its id from
 * byte 19, ended by a 0. The camera's own work is fpv_net's stand-in, at the address the reply
 * comes from.
 */
package com.zenronex.demoforceewauav.host;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StandInCamera {
	private final DatagramSocket socket;

	/** A camera on the phone's network that answers with the given id (such as lx520.000001.p2p.rakwireless.com). */
	public StandInCamera(String id) throws IOException {
		byte[] name = id.getBytes(StandardCharsets.US_ASCII);
		byte[] reply = new byte[19 + name.length + 1];
		reply[1] = (byte) 0x80;
		reply[3] = 1;
		System.arraycopy(name, 0, reply, 19, name.length);
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(PhoneHost.CAMERA, 5570));
		Thread answering = new Thread(() -> {
			byte[] request = new byte[2000];
			try {
				for (;;) {
					DatagramPacket packet = new DatagramPacket(request, request.length);
					socket.receive(packet);
					socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				}
			} catch (IOException closed) {
			}
		});
		answering.setDaemon(true);
		answering.start();
	}

	/** The camera leaves the network. */
	public void close() {
		socket.close();
	}
}
