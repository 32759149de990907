/*
 * Runs Radio against the station server on a free port and records every state and title that its
 * listener receives. It tunes straight to the stream without a playlist, in the same order as the
 * app's tune. The last two tests need no server traffic and set the radio's fields directly.
 */
package com.brideria.radiostreams.core.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import com.brideria.radiostreams.core.radio.Radio.RadioError;
import com.brideria.radiostreams.core.radio.Radio.RadioState;
import com.sun.net.httpserver.HttpServer;

import station.Station;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

	private HttpServer station;
	private String address;
	private final Radio radio = new Radio();
	/**
	 * Copy-on-write lists, since the listener is called from the radio's threads while the test
	 * thread reads them.
	 */
	private final List<RadioState> states = new CopyOnWriteArrayList<RadioState>();
	private final List<String> titles = new CopyOnWriteArrayList<String>();

	@Before
	public void startStation() throws Exception {
		station = Station.start(0, "stubs/low_tone.mp3", "stubs/high_tone.mp3");
		address = "http://localhost:" + station.getAddress().getPort();
		radio.setRadioChangeListener(new Radio.RadioChangeListener() {
			@Override
			public void radioStateChanged(RadioState newState) {
				states.add(newState);
			}

			@Override
			public void radioMetadataChanged(IcyMetadata icyMetadata) {
				titles.add(icyMetadata.getStreamTitle());
			}
		});
	}

	@After
	public void stopStation() {
		// Pausing first ends the radio's threads, so none still reads from the server when it
		// stops.
		radio.pause();
		station.stop(0);
	}

	private void tune(String path) {
		radio.initWithURI(URI.create(address + path));
		radio.setupQueue();
		radio.setState(RadioState.RADIO_STATE_CONNECTING);
		radio.startDecoding();
	}

	private void await(RadioState state) throws InterruptedException {
		// Polls up to 300 times at 50 ms, about 15 seconds, for the state to appear anywhere in
		// the record.
		for(int i = 0; i < 300 && !states.contains(state); i++) {
			Thread.sleep(50);
		}
		assertTrue(states + " lacks " + state, states.contains(state));
	}

	@Test
	public void playsTheStationAndShowsItsTitle() throws Exception {
		final AtomicLong loudSamples = new AtomicLong();
		final AtomicLong trackBytes = new AtomicLong();
		ShadowAudioTrack.OnAudioDataWrittenListener track = new ShadowAudioTrack.OnAudioDataWrittenListener() {
			@Override
			public void onAudioDataWritten(AudioTrack audioTrack, byte[] audioData, AudioFormat format) {
				trackBytes.set(audioTrack.getBufferSizeInFrames() * format.getFrameSizeInBytes());
				for(int i = 0; i + 1 < audioData.length; i += 2) {
					// Rebuilds each little-endian 16-bit sample: the low byte is masked, and the
					// high byte's sign carries through the shift; a magnitude over 1000 counts as
					// tone rather than silence.
					if(Math.abs((short) ((audioData[i] & 0xff) | (audioData[i + 1] << 8))) > 1000)
					{
						loudSamples.incrementAndGet();
					}
				}
			}
		};
		ShadowAudioTrack.addAudioDataListener(track);
		try {
			tune("/stream");
			await(RadioState.RADIO_STATE_PLAYING);
			assertEquals(RadioState.RADIO_STATE_CONNECTING, states.get(0));
			assertEquals(RadioState.RADIO_STATE_BUFFERING, states.get(1));
			assertEquals("low_tone", titles.get(0));

			// A pause ends the decoder and the playback thread: nothing more reaches the track.
			radio.pause();
			assertFalse(radio.isPlaying());
			long written = loudSamples.get();
			assertTrue(written > 0);
			// The track's buffer is the smallest that the device takes for the stream.
			assertEquals(AudioTrack.getMinBufferSize(22050, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT), trackBytes.get());
			Thread.sleep(1000);
			// A second later the count must not have grown.
			assertEquals(written, loudSamples.get());
		} finally {
			ShadowAudioTrack.removeAudioDataListener(track);
		}
	}

	@Test
	public void reportsTheStreamsErrors() throws Exception {
		// No such path: the server answers 404, so opening the connection's input fails.
		tune("/nothing");
		await(RadioState.RADIO_STATE_ERROR);
		assertEquals(RadioError.RADIO_ERROR_FILE_STREAM_OPEN, radio.getRadioError());

		// The playlist holds no MP3 frame.
		states.clear();
		tune("/station.xspf");
		await(RadioState.RADIO_STATE_ERROR);
		assertEquals(RadioError.RADIO_ERROR_DECODING, radio.getRadioError());

		// Each run clears the record first, or await would find the previous run's ERROR at once.
		states.clear();
		tune("/stream");
		await(RadioState.RADIO_STATE_BUFFERING);
		// Stopping the server mid-stream ends the read after the decoder has started, which
		// reports a network error.
		station.stop(0);
		await(RadioState.RADIO_STATE_ERROR);
		assertEquals(RadioError.RADIO_ERROR_NETWORK_ERROR, radio.getRadioError());
	}

	@Test
	public void buffersUntilTheSetLevelAndAgainWhenNearlyEmpty() {
		radio.initWithURI(URI.create(address + "/stream"));
		radio.setBufferInSeconds(50);
		// 50 seconds is clamped to 30.
		assertEquals(30, radio.bufferInSeconds);
		radio.setBufferInSeconds(4);
		radio.playerState.streamInfo.sampleRate = 1000;
		radio.playerState.streamInfo.channelsPerFrame = 1;
		// The byte counter is static and may hold packets from earlier tests, so it starts at zero
		// here.
		AudioPacket.resetTotalBytes();

		// Two bytes a sample: 4 seconds are 8000 bytes.
		radio.handleAudioData(new byte[7999], 7999);
		assertTrue(radio.bufferingNeeded());
		radio.handleAudioData(new byte[1], 1);
		assertFalse(radio.bufferingNeeded());

		// Playing goes on down to 1/40 of a second.
		radio.playerState.totalBytes = 7950;
		assertFalse(radio.bufferingNeeded());
		// Of 8000 buffered bytes, 7950 played leaves 50, which is 25 one-channel samples at 1000
		// Hz, exactly 1/40 s; 7951 leaves 49, under that floor.
		radio.playerState.totalBytes = 7951;
		assertTrue(radio.bufferingNeeded());
	}

	@Test
	public void clampsTheVolume() {
		radio.setVolume(1.5f);
		// Gain is held to the range 0 to 1.
		assertEquals(1.0f, radio.playerState.gain, 0.0f);
		radio.setVolume(-0.5f);
		assertEquals(0.0f, radio.playerState.gain, 0.0f);
	}
}
