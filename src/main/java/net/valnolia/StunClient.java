/*
 * Finds this host's public address by sending STUN Binding Requests over UDP to one server after
 * another. It takes the mapped address from the first answer that carries one. The result is kept
 * in a static field, so later calls return it without network traffic. Every failure ends as a
 * null result, and because null isn't kept, the next call tries the servers again.
 */
package net.valnolia;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import attribute.AddressAttribute;
import attribute.AttributeException;
import attribute.AttributeType;
import attribute.MappedAddressAttribute;
import attribute.SoftwareAttribute;

import message.MessageException;
import message.MessageType;
import message.StunMessage;

import address.AddressException;
import address.PublicAddress;

import api.ApiClient;

/**
 * STUN客户端.
 */
public class StunClient {
	/**
	 * Servers are tried in this order, and the first one that answers with a mapped address wins.
	 * A run that names its STUN server (ApiClient.stunServer) asks that one alone.
	 */
	private static SocketAddress[] stunServers() {
		if (ApiClient.stunServer() != null)
			return new SocketAddress[] { ApiClient.stunServer() };
		return new SocketAddress[] { new InetSocketAddress("stun.l.google.com", 19302),
			new InetSocketAddress("stun1.l.google.com", 19302), new InetSocketAddress("stun2.l.google.com", 19302),
			new InetSocketAddress("stun3.l.google.com", 19302), new InetSocketAddress("stun4.l.google.com", 19302),
			new InetSocketAddress("stun.ekiga.net", 3478), new InetSocketAddress("stun.voipbuster.com", 3478),
			new InetSocketAddress("stun.voipstunt.com", 3478), new InetSocketAddress("stun.xten.com", 3478) };
	}
	/**
	 * Serves both as the socket's per-receive timeout and as the bound on the wait after sending.
	 * If all nine default servers stay silent, one lookup takes about 18 seconds.
	 */
	private static int timeoutMs = 2000;
	private static PublicAddress cachedAddress = null;

	public static PublicAddress getPublicAddress() {
		if (cachedAddress == null) {
			try {
				cachedAddress = discoverPublicAddress();
			} catch (Exception e) {
			}
		}
		return cachedAddress;
	}

	/**
	 * 发现公网地址
	 * 
	 */
	private static PublicAddress discoverPublicAddress() throws MessageException, AddressException {
		// An IOException, including a receive timeout, or an AttributeException moves on to the
		// next server. A MessageException or AddressException leaves the loop and is dropped by
		// getPublicAddress.
		for (SocketAddress server : stunServers()) {
			StunMessage message;
			try {
				message = sendBindingRequest(server);
				AddressAttribute addr = (MappedAddressAttribute) message
						.getAttribute(AttributeType.MappedAddress);
				if (addr != null) {
					return addr.getAddress();
				}
			} catch (IOException e) {
			} catch (AttributeException e) {
			}
		}
		return null;
	}

	/**
	 * 发送绑定请求
	 * 
	 * 
	 */
	private static StunMessage sendBindingRequest(SocketAddress stunServerAdd)
			throws IOException, AttributeException, MessageException, AddressException {
		// Create binding request
		StunMessage request = new StunMessage(MessageType.BindingRequest);
		// isResponseTo matches replies on this transaction id, so unrelated datagrams are read
		// past.
		request.generateTransactionId();
		request.addAttribute(new SoftwareAttribute());
		// Send request message and wait for a response
		try (DatagramSocket socket = new DatagramSocket();) {
			socket.setReuseAddress(true);
			// Connecting makes the socket accept datagrams from this server only.
			socket.connect(stunServerAdd);
			socket.setSoTimeout(timeoutMs);
			final byte[] bytes = request.toBytes();
			socket.send(new DatagramPacket(bytes, bytes.length));
			StunMessage response = new StunMessage();
			long startTime = System.currentTimeMillis();
			while (!response.isResponseTo(request)) {
				// 65535 bytes holds any UDP payload, so no response is truncated.
				DatagramPacket receivedPacket = new DatagramPacket(new byte[65535], 65535);
				socket.receive(receivedPacket);
				response = StunMessage.decode(receivedPacket.getData());
				response.validate(receivedPacket.getData());
				// Elapsed time counts from the send, so a stream of non-matching packets ends the
				// wait once it passes timeoutMs.
				long rtt = System.currentTimeMillis() - startTime;
				// RTT timeout
				if (rtt > timeoutMs)
					throw new IOException("Recive time out");
			}
			return (response);
		}
	}

}
