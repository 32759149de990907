package ar.com.zenrenia.radio_aquarium_derm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import com.brideria.radiostreams.core.parsers.IParser;
import com.brideria.radiostreams.core.parsers.XSPFParser;
import com.brideria.radiostreams.core.radio.IcyMetadata;
import com.brideria.radiostreams.core.radio.Radio;
import com.brideria.radiostreams.core.radio.Radio.RadioState;

/**
 * Plays the station that the playlist at R.string.playlist_url names, and shows what the radio
 * does and what it plays.
 */
public class MainActivity extends Activity implements Radio.RadioChangeListener {

	/** Words for the radio states, in the order of RadioState. */
	private static final String[] STATE_WORDS = {"Stopped", "Connecting", "Buffering", "Playing", "Error"};

	private StationRadio radio;
	private TextView statusText;
	private TextView nowPlayingText;
	private Button playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		statusText = (TextView) findViewById(R.id.statusText);
		nowPlayingText = (TextView) findViewById(R.id.nowPlayingText);
		playButton = (Button) findViewById(R.id.play_button);

		radio = new StationRadio();
		radio.setRadioChangeListener(this);

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(radio.isPlaying())
				{
					radio.pause();
					// Posted, so that it comes after the state changes that the radio's threads
					// posted before they ended.
					statusText.post(new Runnable() {
						@Override
						public void run() {
							statusText.setText("Paused");
							playButton.setText("Play");
						}
					});
				}
				else
				{
					final String playlistUrl = getString(R.string.playlist_url);
					
					/** The playlist is read off the main thread. */
					new Thread(new Runnable() {
						@Override
						public void run() {
							radio.tune(playlistUrl);
						}
					}).start();
				}
			}
		});
	}

	@Override
	public void radioStateChanged(final RadioState newState) {
		// Called on the radio's threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String status = STATE_WORDS[newState.ordinal()];
				
				if(newState == RadioState.RADIO_STATE_ERROR)
				{
					status += ": " + radio.getRadioError();
				}
				
				statusText.setText(status);
				playButton.setText(radio.isPlaying() ? "Pause" : "Play");
			}
		});
	}

	@Override
	public void radioMetadataChanged(final IcyMetadata icyMetadata) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nowPlayingText.setText(icyMetadata.getStreamTitle());
			}
		});
	}

	/** The app's radio: plays the stream that a station's XSPF playlist names. */
	static class StationRadio extends Radio {

		private final IParser parser = new XSPFParser();

		/** Reads the playlist at the given address and starts its stream. */
		void tune(String playlistUrl) {
			URI stream;
			
			try {
				URL url = parser.parseStreamUrl(read(new URL(playlistUrl)));
				stream = url == null ? null : url.toURI();
			} catch (IOException e) {
				radioError = RadioError.RADIO_ERROR_NETWORK_ERROR;
				setState(RadioState.RADIO_STATE_ERROR);
				return;
			} catch (URISyntaxException e) {
				stream = null;
			}
			
			if(stream == null)
			{
				radioError = RadioError.RADIO_ERROR_PLAYLIST_PARSING;
				setState(RadioState.RADIO_STATE_ERROR);
				return;
			}
			
			initWithURI(stream);
			setupQueue();
			setState(RadioState.RADIO_STATE_CONNECTING);
			startDecoding();
		}

		private static String read(URL url) throws IOException {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			
			try (InputStream in = url.openStream()) {
				for(int read; (read = in.read(buffer)) != -1; ) {
					text.write(buffer, 0, read);
				}
			}
			return text.toString("UTF-8");
		}
	}
}
