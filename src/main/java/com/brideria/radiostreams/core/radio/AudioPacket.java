package com.brideria.radiostreams.core.radio;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One chunk of decoded audio waiting for the AudioTrack. All bytes packed since the last reset
 * are counted, so that the radio can tell how much audio is buffered.
 */
public class AudioPacket {

	/** Added to by the decoding thread, read and reset by the playback thread. */
	private static final AtomicLong totalBytes = new AtomicLong();

	private final byte[] samples;
	private final int length;

	public AudioPacket(byte[] samples, int length) {
		this.samples = samples;
		this.length = length;
		totalBytes.addAndGet(length);
	}

	public byte[] getSamples() {
		return samples;
	}

	public int getLength() {
		return length;
	}

	public static long getTotalBytes() {
		return totalBytes.get();
	}

	public static void resetTotalBytes() {
		totalBytes.set(0);
	}
}
