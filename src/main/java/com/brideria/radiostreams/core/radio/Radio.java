package com.brideria.radiostreams.core.radio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Radio implements Runnable {

	
	public enum RadioState {
		/** Indicates radio is stopped. */
		RADIO_STATE_STOPPED,
		
		/** Indicates radio is connecting to its stream. */
		RADIO_STATE_CONNECTING,
		
		/** Indicates radio is in buffering state. */
		RADIO_STATE_BUFFERING,
		
		/** Indicates radio is playing. */
		RADIO_STATE_PLAYING,
		
		RADIO_STATE_ERROR}
	
	public enum RadioError {
		/** This error code indicates that no error occurred or
		 * the error state has been cleared. */
		RADIO_ERROR_NONE,
		
		/** Indicates that a playlist could not be parsed. */
		RADIO_ERROR_PLAYLIST_PARSING,
		
		/** Indicates that the stream could not be opened. */
		RADIO_ERROR_FILE_STREAM_OPEN,

		/** Indicates that the decoder failed. */
		RADIO_ERROR_DECODING,
		
		/** Indicates a problem with the network connection. */
		RADIO_ERROR_NETWORK_ERROR}
	
	public enum RadioConnectionType {RADIO_CONNECTION_TYPE_NONE, RADIO_CONNECTION_TYPE_WWAN, RADIO_CONNECTION_TYPE_WIFI}
	
	/** Settings for the stream currently playing. */
	public class StreamInfo {
		
		/** Number of samples per second. */
		int sampleRate;
		
		/** Number of channels; 2 means stereo. */
		int channelsPerFrame;

		int bitsPerChannel;
		int bytesPerFrame;
		int bytesPerPacket;
		int framesPerPacket;
	}
	
	public class PlayerState {
		boolean playing;
		boolean paused;
		boolean started;
		boolean buffering;
		
		/** Float type:
		 * 1.0f = full volume
		 * 0.0f = min volume - which equals mute. */
		float gain;
		
		StreamInfo streamInfo;
		
		/** Buffer size in bytes passed to the AudioTrack. */
		int bufferSize;
		
		/** Number of bytes that were fed to the 
		 * playback device since playback has been started. */
		long totalBytes;
		
		PlayerState() {
			streamInfo = new StreamInfo();
		}
	}
	
	protected URI uri;
	protected RadioState radioState;
	protected RadioError radioError;
	
	/** Connection and playback status */
	protected boolean connected;
	protected boolean connectionError;
	protected boolean waitingForReconnection;
	protected int bufferFailures;
	protected int bufferInSeconds;
	protected boolean shutdown_;
	protected boolean decodeError;
	protected RadioConnectionType connectionType;

	/** Decoded audio chunks waiting to be written to the AudioTrack. */
	protected BlockingQueue<AudioPacket> audioQueue = new LinkedBlockingQueue<AudioPacket>();
	protected Decoder decoder;
	protected IcyMetadata icyMetadata = new IcyMetadata();
	
	/** Native streamID */
	protected int audioStreamID;
	
	protected PlayerState playerState = new PlayerState();
	private AudioTrack audioTrack = null;
	
	public Radio() {
		decoder = new Decoder(this);
	}
	
	public boolean isPlaying() {
		return playerState.playing;
	}
	
	public boolean isPaused() {
		return playerState.paused;
	}
	
	/** Returns true if the current radio instance does buffering at the moment
	 * or false in case it's performing "normal" playing-back duties. */
	public boolean isBuffering() {
		return playerState.buffering;
	}
	
	/** Sets the number of seconds of audio to buffer before playback
	 * continues, clamped to the range 3..30. */
	public void setBufferInSeconds(int bufferInSeconds) {
		
		if(bufferInSeconds > 30)
		{
			bufferInSeconds = 30;
		}
		
		if(bufferInSeconds < 3)
		{
			bufferInSeconds = 3;
		}
		
		this.bufferInSeconds = bufferInSeconds;
	}
	
	public void setVolume(float volume) {
		
		if(volume < 0.0f)
		{
			volume = 0.0f;
		}
		
		if(volume > 1.0f)
		{
			volume = 1.0f;
		}
		
		playerState.gain = volume;
		
		if(audioTrack != null)
		{
			// Applied at once if a track exists; otherwise run() applies the stored gain to the
			// next track.
			audioTrack.setStereoVolume(volume, volume);
		}
	}
	
	public interface RadioChangeListener {
		
		void radioStateChanged(RadioState newState);

		void radioMetadataChanged(IcyMetadata icyMetadata);
	}
	
	private RadioChangeListener listener = null;
	
	/** Sets the radio change listener that gets notified about radio
	 * state changes. */
	public void setRadioChangeListener(RadioChangeListener listener) {

		this.listener = listener;
	}

	/** Resets the player and radio state for the given URI. */
	protected void initWithURI(URI uri) {
		// A fresh radio starts paused and buffering, at half volume, with a 3 second buffer.
		this.uri = uri;

		/* Init playing state. */
		playerState.started = false;
		playerState.playing = false;
		playerState.buffering = true;
		playerState.paused = true;
		playerState.gain = 0.5f;
		playerState.totalBytes = 0;
		
		setBufferInSeconds(3);

		/* A new radio starts in the 'stopped' state. */
		radioState = RadioState.RADIO_STATE_STOPPED;

		radioError = RadioError.RADIO_ERROR_NONE;

		/* Init the rest of the fields. */
		shutdown_ = false;
		waitingForReconnection = false;
		connectionError = false;
		bufferFailures = 0;
		connectionType = RadioConnectionType.RADIO_CONNECTION_TYPE_NONE;
	}

	protected void setState(RadioState newState) {
		/* Only notify in case of new states -
		 * let's prevent polluting the process with
		 * unnecessary notifications. */
		if (newState != radioState) {

			/* Notify the listener. */
			if (listener != null) {
				// The listener is called before radioState is updated, so the field still holds
				// the old state during the callback.
				listener.radioStateChanged(newState);
			}

			radioState = newState;

			// Entering the error state clears the playback flags and the written-byte counter.
			if (radioState == RadioState.RADIO_STATE_ERROR) {
				playerState.playing = false;
				playerState.paused = true;
				playerState.buffering = false;
				playerState.started = false;
				playerState.totalBytes = 0;
			}
		}
	}

	/** Returns the last error of this radio. */
	public RadioError getRadioError() {
		return radioError;
	}

	/** Updates and returns whether playback has to wait for more
	 * buffered audio data. */
	public boolean bufferingNeeded() {
		int bufferedBytes;
		float bufferedSeconds;
		
		// Bytes counted by AudioPacket minus bytes written to the AudioTrack; pause() and play()
		// reset both counters together so the difference starts at zero.
		bufferedBytes = (int)(AudioPacket.getTotalBytes()- playerState.totalBytes);
		
		// Two bytes per 16-bit sample: for 44100 Hz with 2 channels the divisor is 176400, so 529200
		// buffered bytes give 3.0.
		bufferedSeconds = ((float)bufferedBytes) / (playerState.streamInfo.sampleRate * playerState.streamInfo.channelsPerFrame * 2);
		
		if(playerState.buffering)
		{
			// Float.compare not returning -1 means at least bufferInSeconds. Buffering ends only
			// at that level but restarts below 0.025, so the gap keeps it from toggling on every
			// packet.
			if(Float.compare(bufferedSeconds, bufferInSeconds) != -1)
			{
				playerState.buffering = false;
			}
		}
		else
		{
			/* In case we have less than 1/40 of a second of buffered
			 * audio data.. */
			
			/* We need to wait until buffered in order to prevent situations  
			 * where a very short 'break' will be triggered by android AudioTrack 
			 * if the consuming process is consuming data faster than the decoding
			 * of the incoming data chunks. */
			if(Float.compare(bufferedSeconds, 0.025f) == -1)
			{
				playerState.buffering = true;
			}
		}
		
		return playerState.buffering;
	}
	
	public void handleAudioData(byte[] data, int len) {
		try {
			// The queue has no capacity limit, so put() does not wait; if interrupted, this packet
			// is dropped.
			audioQueue.put(new AudioPacket(data, len));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void handleDecodeError() 
	{
		decodeError = true;
		radioError = RadioError.RADIO_ERROR_DECODING;
		setState(RadioState.RADIO_STATE_ERROR);
		// The error state is reported before pause() stops the decoder and the playback thread.
		pause();
	}

	public void handleMetadata(IcyMetadata metadata) 
	{
		this.icyMetadata = metadata;
		
		if(listener != null)
		{
			listener.radioMetadataChanged(icyMetadata);
		}
	}

	protected void startDecoding() {
		decoder.startDecoding(audioStreamID);
	}

	protected void setupQueue() {
		// Packets left in the old queue are no longer read.
		audioQueue = new LinkedBlockingQueue<AudioPacket>();
	}
	
	private Thread thread = null;
	
	public void pause() {
		
		// Stops the decoder first so no new packets arrive while the counters are reset.
		decoder.stopDecoding();
		
		playerState.paused = true;
		playerState.playing = false;
		playerState.buffering = true;
		playerState.totalBytes = 0;
		AudioPacket.resetTotalBytes();
		
		try {
			if(thread != null) {
				// Playing is already false, so the interrupt wakes the thread from sleep or take()
				// and the loop exits; join() waits until run() has released the AudioTrack.
				thread.interrupt();
				thread.join();
			}
		} catch (InterruptedException e) {
		}
	}
	
	public void play() {
		// Proceeds only when playing is already true and paused is false; the caller has to set
		// both flags first.
		if(!playerState.playing || playerState.paused)
		{
			return;
		}
		
		playerState.bufferSize = AudioTrack.getMinBufferSize(
	        		playerState.streamInfo.sampleRate, 
	        		AudioFormat.CHANNEL_CONFIGURATION_STEREO,  
	        		AudioFormat.ENCODING_PCM_16BIT);
        		
		AudioPacket.resetTotalBytes();
	        
		playerState.totalBytes = 0;
		playerState.playing = true;
        
		// Each call starts a new playback thread running run().
		thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public void run() {
	        audioTrack = new AudioTrack(
	        		AudioManager.STREAM_MUSIC, 
	        		playerState.streamInfo.sampleRate, 
	        		playerState.streamInfo.channelsPerFrame == 2 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO, 
	        		AudioFormat.ENCODING_PCM_16BIT, 
	        		playerState.bufferSize,
	        		AudioTrack.MODE_STREAM);
	        
	        audioTrack.setStereoVolume(playerState.gain, playerState.gain);
	        
	        audioTrack.play();
	        
	        // Runs until pause() or the error state clears playing.
	        while(playerState.playing) {
	        	
	        	/** Only continue playing process if there is
	        	 * sufficient buffer data available. */
	        	if(bufferingNeeded())
	        	{
	        		// While buffering, polls every 250 ms instead of blocking on the queue.
	        		setState(RadioState.RADIO_STATE_BUFFERING);
	        		try {
						Thread.sleep(250, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	        		continue;
	        	}
	        	
	        	AudioPacket audioPacket;
				
	        	try {
					audioPacket = audioQueue.take();
					if(audioPacket == null) {
						continue; /** Go back to start of playing-loop. */
					}
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					continue; /** Go back to start of playing-loop. */
				}
	        	
	        	setState(RadioState.RADIO_STATE_PLAYING);
        		
        		int remaining = audioPacket.getLength();
        		byte[] samples = audioPacket.getSamples();
        		int offset = 0;
        		
	        	// AudioTrack.write may accept fewer bytes than asked, so the rest of the packet is
	        	// written from the advanced offset.
	        	do {
	        		int written = audioTrack.write(samples, offset, remaining);
	        		
	        		if(written < 0)
	        		{
	        			/** Stop writing this packet on a write error. */
	        			break;
	        		}
	        		
        			// Counted so bufferingNeeded() can tell how much audio is still queued.
        			playerState.totalBytes += written;
        			
        			offset += written;
        			remaining -= written;
        			
	        	} while(remaining > 0);
	        }
	        
	        // Releases the track when the loop ends; setting paused makes a later play() return
	        // until the flags are set again.
	        audioTrack.stop();
	        audioTrack.flush();
	        audioTrack.release();
	        audioTrack = null;
	        
	        playerState.paused = true;
	}
}
