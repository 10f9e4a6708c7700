/*
 * Wraps one MediaPlayer created from the tone resource: playerPitch sets looping and the pitch
 * through PlaybackParams, play starts it, stop pauses and rewinds it, and destoy releases it,
 * after which the instance cannot be used again.
 */
package com.quasaro.theremin;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

public class Player {

    boolean fermato=false;
    MediaPlayer mPlayer;
    Context context;

    public Player(Context context) {
        this.context = context;
        mPlayer= MediaPlayer.create(context, R.raw.tone);

    }

    public void playerPitch(float frq) {
        mPlayer.isPlaying();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setLooping(true);
        PlaybackParams params = new PlaybackParams();
        params.setPitch(frq);
        mPlayer.setPlaybackParams(params);

    }

    public void setLoop(boolean value) {

        mPlayer.setLooping(value);
    }

    public void play() {
        mPlayer.start();

    }

    public void stop() {
        mPlayer.setLooping(false);
        mPlayer.pause();
        // Rewinding makes the next play start the tone from its beginning; fermato records that
        // stop ran.
        mPlayer.seekTo(0);
        fermato=true;
    }

    public void Volume(float volume1, float volume2) {
        mPlayer.setVolume(volume1, volume2);
    }

    public void destoy() {
        mPlayer.seekTo(0);
        mPlayer.stop();
        mPlayer.release();
    }

}
