package com.brideria.radiostreams.core.radio;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.DecoderException;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import com.brideria.radiostreams.core.radio.Radio.RadioError;
import com.brideria.radiostreams.core.radio.Radio.RadioState;

/**
 * Reads the radio's stream on a thread of its own, takes its ICY metadata out, decodes its MP3
 * frames with JLayer and hands the samples and the titles to the radio.
 */
public class Decoder implements Runnable {

	private final Radio radio;
	private Thread thread = null;
	private volatile HttpURLConnection connection = null;
	
	/** Set by stopDecoding(); a stop on purpose reports no error. */
	private volatile boolean stopped = true;

	public Decoder(Radio radio) {
		this.radio = radio;
	}

	public void startDecoding(int audioStreamID) {
		stopped = false;
		thread = new Thread(this);
		thread.start();
	}

	/** Ends the decoding thread; once this returns, no more audio reaches the radio. */
	public void stopDecoding() {
		stopped = true;
		
		// Closing the connection wakes the thread from a read that waits for the station.
		HttpURLConnection connection = this.connection;
		if(connection != null)
		{
			connection.disconnect();
		}
		
		// handleDecodeError() pauses the radio from the decoding thread, which must not wait for
		// itself.
		if(thread != null && thread != Thread.currentThread())
		{
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public void run() {
		HttpURLConnection connection;
		InputStream in;
		int metaInt;
		
		try {
			connection = (HttpURLConnection) radio.uri.toURL().openConnection();
			this.connection = connection;
			connection.setRequestProperty("Icy-MetaData", "1");
			in = connection.getInputStream();
			metaInt = connection.getHeaderFieldInt("icy-metaint", 0);
		} catch (IOException | RuntimeException e) {
			fail(RadioError.RADIO_ERROR_FILE_STREAM_OPEN);
			return;
		}
		
		Bitstream bitstream = new Bitstream(metaInt > 0 ? new IcyInputStream(in, metaInt) : in);
		javazoom.jl.decoder.Decoder mp3 = new javazoom.jl.decoder.Decoder();
		boolean started = false;
		
		try {
			Header header;
			
			while(!stopped && (header = bitstream.readFrame()) != null) {
				SampleBuffer output = (SampleBuffer) mp3.decodeFrame(header, bitstream);
				bitstream.closeFrame();
				
				if(!started)
				{
					// play() sets up the AudioTrack for this stream and starts both byte counters
					// at zero, before the first packet is counted.
					radio.playerState.streamInfo.sampleRate = output.getSampleFrequency();
					radio.playerState.streamInfo.channelsPerFrame = output.getChannelCount();
					radio.playerState.playing = true;
					radio.playerState.paused = false;
					radio.play();
					started = true;
				}
				
				// 16-bit little-endian PCM, as the AudioTrack takes it.
				short[] samples = output.getBuffer();
				int length = output.getBufferLength();
				byte[] data = new byte[length * 2];
				
				for(int i = 0; i < length; i++) {
					data[2 * i] = (byte) samples[i];
					data[2 * i + 1] = (byte) (samples[i] >> 8);
				}
				
				if(!stopped)
				{
					radio.handleAudioData(data, data.length);
				}
			}
			
			if(!started)
			{
				/** Not a single MP3 frame in the stream. */
				decodeError();
			}
			else
			{
				/** The station closed the stream. */
				fail(RadioError.RADIO_ERROR_NETWORK_ERROR);
			}
		} catch (BitstreamException e) {
			fail(RadioError.RADIO_ERROR_NETWORK_ERROR);
		} catch (DecoderException | RuntimeException e) {
			decodeError();
		} finally {
			connection.disconnect();
		}
	}
	
	private void fail(RadioError error) {
		if(!stopped)
		{
			radio.radioError = error;
			radio.setState(RadioState.RADIO_STATE_ERROR);
		}
	}
	
	private void decodeError() {
		if(!stopped)
		{
			radio.handleDecodeError();
		}
	}
	
	/** Takes the metadata block out after every metaInt bytes of audio, and hands each
	 * non-empty one to the radio. */
	private class IcyInputStream extends FilterInputStream {
		
		private final int metaInt;
		private int untilMetadata;
		
		IcyInputStream(InputStream in, int metaInt) {
			super(in);
			this.metaInt = metaInt;
			untilMetadata = metaInt;
		}
		
		@Override
		public int read() throws IOException {
			byte[] b = new byte[1];
			return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
		}
		
		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			if(untilMetadata == 0)
			{
				// A length byte, times 16 bytes of text padded with zeros.
				int length = in.read();
				if(length < 0)
				{
					return -1;
				}
				
				byte[] block = new byte[length * 16];
				new DataInputStream(in).readFully(block);
				untilMetadata = metaInt;
				
				if(length > 0 && !stopped)
				{
					radio.handleMetadata(new IcyMetadata(new String(block, "UTF-8").trim()));
				}
			}
			
			int read = in.read(b, off, Math.min(len, untilMetadata));
			if(read > 0)
			{
				untilMetadata -= read;
			}
			return read;
		}
	}
}
