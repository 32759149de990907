/*
 * Drives the real activity under Robolectric: the test thread clicks and then steps the main
 * looper itself, so the updates that the radio's threads post appear in the order they were posted
 * and can be checked one at a time. The second test runs with no server up and expects the
 * playlist read to fail.
 */
package ar.com.zenrenia.radio_aquarium_derm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import com.sun.net.httpserver.HttpServer;

import station.Station;

/**
 * Starts the app as Android does, on the station stand-in at R.string.playlist_url, presses play
 * and reads the screen. The start command of the README.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

	/** Runs the posted screen updates one by one until the view shows the text. */
	private void awaitText(int viewId, String text) throws InterruptedException {
		TextView view = (TextView) activity.findViewById(viewId);
		// Stops as soon as the text matches and leaves later posted tasks queued, so a passing
		// state such as Connecting is seen before the next update overwrites it; at most 3000
		// rounds, about 15 seconds if every round sleeps.
		for(int i = 0; i < 3000 && !view.getText().toString().equals(text); i++) {
			if(!shadowOf(Looper.getMainLooper()).isIdle())
			{
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			else
			{
				Thread.sleep(5);
			}
		}
		System.out.println("screen: " + text);
		assertEquals(text, view.getText().toString());
	}

	@Test
	public void playsAndPausesTheStation() throws Exception {
		// A fixed port, since the activity reads its playlist address from R.string.playlist_url
		// and not from this server.
		HttpServer station = Station.start(8000, "stubs/low_tone.mp3", "stubs/high_tone.mp3");
		final AtomicLong bytes = new AtomicLong();
		ShadowAudioTrack.OnAudioDataWrittenListener track = new ShadowAudioTrack.OnAudioDataWrittenListener() {
			@Override
			public void onAudioDataWritten(AudioTrack audioTrack, byte[] audioData, AudioFormat format) {
				bytes.addAndGet(audioData.length);
			}
		};
		ShadowAudioTrack.addAudioDataListener(track);
		try {
			activity.findViewById(R.id.play_button).performClick();
			awaitText(R.id.statusText, "Connecting");
			awaitText(R.id.nowPlayingText, "low_tone");
			awaitText(R.id.statusText, "Playing");

			activity.findViewById(R.id.play_button).performClick();
			awaitText(R.id.statusText, "Paused");
			assertTrue(bytes.get() > 0);
			awaitText(R.id.play_button, "Play");

			activity.findViewById(R.id.play_button).performClick();
			awaitText(R.id.statusText, "Playing");
			// Pauses again so the radio's threads end before the server stops.
			activity.findViewById(R.id.play_button).performClick();
		} finally {
			ShadowAudioTrack.removeAudioDataListener(track);
			station.stop(0);
		}
	}

	@Test
	public void showsThatTheStationCannotBeReached() throws Exception {
		activity.findViewById(R.id.play_button).performClick();
		// The state word followed by the error's name, which a failed playlist read sets.
		awaitText(R.id.statusText, "Error: RADIO_ERROR_NETWORK_ERROR");
	}
}
