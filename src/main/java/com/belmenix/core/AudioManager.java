/*
 * Central audio service for the game: it creates the long-lived Music tracks up front, plays a
 * three-song main music cycle and the credits loops, and loads or unloads short Sound effects in
 * named groups through a libGDX AssetManager. The play methods check the game's soundSettings
 * flags and scale requested volumes by its sound or music volume, most of them after clamping
 * volume to 0–1 and pan to -1–1. Background music follows a small state machine in musicState (0
 * silent, 1 playing, 2 paused) that the track and fade methods move between, with currentMusic as
 * the Music they act on. resetState has to run before any load method, because it creates the
 * AssetManager those methods use. Sound groups are loaded on demand behind per-group flags, and
 * groups that share a file read each other's flags before disposing it.
 */
package com.belmenix.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Holds three kinds of state side by side: the Music fields created in the constructor, the
 * playback and fade bookkeeping that resetState sets, and the Sound fields further down that the
 * group load methods fill.
 */
public class AudioManager {
	public static final String TAG = AudioManager.class.getName();
	
	/**
	 * The constructor assigns every name on this line the same Music object, so playing, pausing,
	 * stopping or changing the volume through any one of the nine names affects all of them.
	 */
	public Music toiletFlushMusic, SOUND_ROOM_ENTER, ambienceIntroSound, ambientA, ambientLoopIn, ambientSting, caveAmbience, previousTrack, primaryMusic;
	/**
	 * As on the line above, all ten names here end up pointing at one shared Music object loaded
	 * from a single file.
	 */
	public Music flushShortMusic, SOUND_ROOM_AMBIENCE, ambienceLoopSound, ambientB, ambientLoop, ambientLoopOut, boxRoomAmbience, loopSound, secondaryMusic, worldTrack;
	/**
	 * The three credits fields are separate Music objects made from the same file, so they can
	 * play independently and playMusicLooping can tell creditsMusicB from creditsMusicC by
	 * identity.
	 */
	public Music creditsMusicA;
	public Music birdsMusic;
	public Music creditsMusicB;
	public Music creditsMusicC;

	/**
	 * mainMusic1 and mainMusic are one object; mainMusic1, mainMusic2 and mainMusic3 are the songs
	 * playMainMusic picks between by songIndex 0, 1 and 2.
	 */
	public Music mainMusic1, mainMusic;
	public Music mainMusic2;
	public Music mainMusic3;
	/**
	 * playMusic sets one of these two flags depending on its looping argument, and only that
	 * call's completion listener clears it; pauseMusic, resumeMusic and setMusicVolume act only
	 * while the matching flag is true.
	 */
	public boolean loopingMusicPlaying;
	public boolean oneShotMusicPlaying;
	/**
	 * Set to 1 after playTrack starts or resumes a track, to 2 by pauseTrack, and back to 0 by
	 * stopTrack or when currentMusic turns out to be null.
	 */
	public int musicState;
	/**
	 * Holds the number last passed to selectTrack; in the playing state playTrack compares against
	 * it so that asking for the same track again does nothing.
	 */
	public int currentTrack;
	/**
	 * The Music that the track, pause, resume, stop and main-volume methods work on; it stays null
	 * until selectTrack or playMainMusic assigns it.
	 */
	public Music currentMusic;
	/**
	 * Advanced by cycleToNextSong and wrapped from 2 back to 0, so it always selects one of the
	 * three main songs.
	 */
	public int songIndex;

	/**
	 * In the fade stop and start methods, 0 means no track change, 4 means pause or resume the
	 * current track, and any other value is passed to playTrack as a track number.
	 */
	public int fadeType;
	/**
	 * The duration, timer, level and from/to values are only stored by the fade start methods in
	 * the code here; startFadeIn sets fadeLevel to 1 and startFadeOut sets it to 0.
	 */
	public float fadeDuration;
	public float fadeTimer;
	public float fadeLevel;
	public float fadeFrom;
	public float fadeTo;
	/**
	 * Raised by the matching start method and lowered by the matching stop method; the two flags
	 * are independent, so both can be true at once.
	 */
	public boolean fadeInActive;
	public boolean fadeOutActive;

	/**
	 * Guards startBirdSound against starting birdsMusic a second time and tells stopBirdSound
	 * whether there is anything to stop.
	 */
	public boolean birdSoundPlaying;
	/**
	 * Set by playMusicLooping only when the Music passed is creditsMusicB (this flag) or
	 * creditsMusicC (the next one); every call clears both first.
	 */
	public boolean creditsTrackPlaying;
	public boolean creditsTrackTwoPlaying;

	/**
	 * Kept as a field, so it holds the pitch chosen by the most recent playSoundRandomPitch call
	 * until the next one.
	 */
	private float randomPitch;
	/**
	 * Written when a track is paused and reset to 0 by stopMusic and playMusicLooping.
	 */
	private float pausedPosition;

	/**
	 * Each playMusic call builds a new listener and stores it here, replacing the one from the
	 * previous call of the same kind.
	 */
	public Music.OnCompletionListener musicCompletionListener;
	public Music.OnCompletionListener soundCompletionListener;
	/**
	 * Null until resetState runs; every load and unload method goes through it, so calling them
	 * earlier fails.
	 */
	public AssetManager assetManager;
	/**
	 * Holds the id from the most recent loopSound call, or -1 when that call found sound switched
	 * on but had no Sound to loop.
	 */
	public long lastSoundId;

	/**
	 * Gives every method access to game.soundSettings, whose soundOn, musicOn, soundVolume and
	 * musicVolume values gate and scale all playback here.
	 */
	final WhatLiesUndergroundGame game;

	/**
	 * Creates every Music object eagerly through Gdx.audio, so construction has to happen once the
	 * libGDX application is running; the AssetManager for effects is not created here but in
	 * resetState.
	 */
	public AudioManager(final WhatLiesUndergroundGame game) {
		this.game = game;
		
		// A chained assignment evaluates newMusic once and stores that single result in all nine
		// fields, which is why they share one object.
		toiletFlushMusic = SOUND_ROOM_ENTER = ambienceIntroSound = ambientA = ambientLoopIn = ambientSting = caveAmbience = previousTrack = primaryMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/sounds/toilet-flush.wav"));
		flushShortMusic = SOUND_ROOM_AMBIENCE = ambienceLoopSound = ambientB = ambientLoop = ambientLoopOut = boxRoomAmbience = loopSound = secondaryMusic = worldTrack = Gdx.audio.newMusic(Gdx.files.internal("audio/sounds/flush-short.wav"));
		// Each newMusic call opens its own Music even when the path repeats, which is how the
		// three credits fields stay distinct.
		creditsMusicA = Gdx.audio.newMusic(Gdx.files.internal("audio/music/credits1.mp3"));
		birdsMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/sounds/birds4.wav"));
		creditsMusicB = Gdx.audio.newMusic(Gdx.files.internal("audio/music/credits1.mp3"));
		creditsMusicC = Gdx.audio.newMusic(Gdx.files.internal("audio/music/credits1.mp3"));
		// mainMusic1 and mainMusic receive the same object, while the other two main songs get
		// their own.
		mainMusic1 = mainMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/music/mainmusic1.mp3"));
		mainMusic2 = Gdx.audio.newMusic(Gdx.files.internal("audio/music/mainmusic2.mp3"));
		mainMusic3 = Gdx.audio.newMusic(Gdx.files.internal("audio/music/mainmusic3.mp3"));

	}

	/**
	 * Replaces assetManager with a new one and puts the playback, fade, bird and credits flags
	 * back to their starting values; the per-group sound loaded flags are left as they are.
	 */
	public void resetState() { assetManager = new AssetManager();
		loopingMusicPlaying = false;
		oneShotMusicPlaying = false;
		fadeOutActive = false;
		fadeInActive = false;

		// With musicState at 0, the next playTrack call takes its start branch whatever
		// currentTrack holds.
		musicState = 0; // not on, not paused
		currentTrack = 1; // start with the Menu Music Track
		songIndex = 0; // used to indicate which song in a sequence of song tracks
		fadeType = 0; // what type of fade is currently active
		fadeTimer = 0f; // used to measure the progress of a fade
		fadeLevel = 1f; // the current volume level while performing a fade
		fadeFrom = 1f; // the starting volume for a fade
		fadeTo = 0f; // the end volume for a fade
		birdSoundPlaying = false;
		creditsTrackPlaying = false;
		creditsTrackTwoPlaying = false;
	}

	/**
	 * Play a Sound at the sound settings volume.
	 * @param sound	the Sound to play.
	 */
	public void playSound (Sound sound) {
		// Plays at the full sound settings volume, normal pitch and centre pan; nothing is clamped
		// and the Sound is not checked for null, so the caller must pass a loaded Sound.
		if (game.soundSettings.soundOn) sound.play(game.soundSettings.soundVolume*1f, 1f, 0f);
	}

	/**
	 * Play a Music file (assuming that it's loaded) setting the initial volume and panning.
	 * The music can also be set as looping.
	 * @param music to play
	 * @param looping flag (true/false)
	 * @param volume (min 0.0 max 1.0)
	 * @param pan (left -1.0...0, centre, right 0..1.0 +1.0)
	 */
	public void playMusic (Music music, boolean looping, float volume, float pan) {
		// Nothing happens at all, not even the null log, while sound is switched off.
		if (game.soundSettings.soundOn) {
			if (pan < -1f)	pan = -1f;
			if (pan > 1f) pan = 1f;
			if (volume < 0f) volume = 0f;
			if (volume > 1f) volume = 1f;

			if (music != null) {
				// Rewinding first means every call restarts the Music from the beginning rather
				// than continuing from where it stopped.
				music.setPosition(0f);
				// Pan and volume are set in one call; for example volume 0.7 with a soundVolume of
				// 0.5 plays at 0.35.
				music.setPan(pan, volume*game.soundSettings.soundVolume);

				music.play();

				// The looping argument only chooses which flag and listener record this playback;
				// setLooping is not called here, so whether the Music repeats depends on its own
				// looping setting.
				if (looping) {
					loopingMusicPlaying = true;
					// Setting a new listener replaces any listener already on this Music,
					// including one set by playMainMusic, so the Music then only clears the flag
					// when it finishes.
					musicCompletionListener = new Music.OnCompletionListener() {
						@Override
						public void onCompletion(Music music) {
							loopingMusicPlaying = false;
						}
					};
					music.setOnCompletionListener(musicCompletionListener);
				} else {
					oneShotMusicPlaying = true;
					soundCompletionListener = new Music.OnCompletionListener() {
						@Override
						public void onCompletion(Music music) {
							oneShotMusicPlaying = false;
						}
					};
					music.setOnCompletionListener(soundCompletionListener);
				}
			} else {
				// This branch runs only when sound is on but the Music passed is null.
				Gdx.app.log(TAG, "Tried to play a sound/Music file that was null / not initialised: ");
			}
		}
	}

	/**
	 * Pause a given Music track.
	 * @param music	the music to pause.
	 * @param looping	is the music set as looping or not.
	 */
	public void pauseMusic (Music music, boolean looping) {
		// Gated on soundOn, not musicOn, like the other methods that take a Music and a looping
		// flag.
		if (game.soundSettings.soundOn) {
			if (music != null) {
				if (looping) {
					// The flag is shared by every Music played through playMusic, so it says
					// whether the last playback of that kind is still marked running, not whether
					// this particular Music is.
					if (loopingMusicPlaying)	music.pause();
				} else {
					if (oneShotMusicPlaying) music.pause();
				}
			}
		}
	}

	/**
	 * Resume a given Music track.
	 * @param music	the music to resume.
	 * @param looping	is the music set as looping or not.
	 */
	public void resumeMusic (Music music, boolean looping) {
		// Mirrors pauseMusic: play() resumes from the paused position, and only when sound is on
		// and the matching flag is still true.
		if (game.soundSettings.soundOn) {
			if (music != null) {
				if (looping) {
					if (loopingMusicPlaying)	music.play();
				} else {
					// A one-shot Music that already finished has had its flag cleared by the
					// listener, so it is not restarted here.
					if (oneShotMusicPlaying) music.play();
				}
			}
		}
	}

	/**
	 * Set the volume level for a given music track, provided the looping flag is correct as well.
	 * @param music	the music to adjust the volume of.
	 * @param looping	is the music set as looping or not.
	 * @param vol	the volume level to be set.
	 */
	public void setMusicVolume (Music music, boolean looping, float vol) {
		if (game.soundSettings.soundOn) {
			// Clamped before scaling, so for example vol 1.4 becomes 1 and with a soundVolume of
			// 0.6 the Music is set to 0.6.
			if (vol < 0f) vol = 0f;
			if (vol > 1f) vol = 1f;

			if (music != null) {
				if (looping) {
					// Scales by soundVolume rather than musicVolume, matching playMusic, so these
					// Music files follow the sound effects setting.
					if (loopingMusicPlaying)	music.setVolume(vol*game.soundSettings.soundVolume);
				} else {
					if (oneShotMusicPlaying) music.setVolume(vol*game.soundSettings.soundVolume);
				}
			}
		}
	}

	/**
	 * Play a Sound with a given volume and panning.
	 * @param sound	the Sound to play.
	 * @param vol	the volume level to set.
	 * @param pan	the panning setting.
	 */
	public void playSoundWithPan (Sound sound, float vol, float pan) {
		if (game.soundSettings.soundOn) {
			// The log runs before clamping, so it shows the values as the caller passed them, such
			// as a pan of 1.5 that is then played at 1.
			Gdx.app.log(TAG, "Now playing sound at volume: " + vol + " * soundSettings volume: " + game.soundSettings.soundVolume + " ,with a pan of: " + pan);
			if (pan < -1f) pan = -1f;
			if (pan > 1f) pan = 1f;
			if (vol < 0f) vol = 0f;
			if (vol > 1f) vol = 1f;

			if (sound != null) {
				// The pitch is fixed at 1; only volume and pan vary; for example vol 0.5 with
				// soundVolume 0.8 and pan -0.3 plays at 0.4, slightly left.
				sound.play(vol*game.soundSettings.soundVolume, 1f, pan);
			} else {
				Gdx.app.log(TAG, "Tried to play a sound file that was null / not initialised: ");
			}
		}
	}

	/**
	 * Use this to play a Sound with a given volume, panning and minimum and maximum random numbers to set the pitch.
	 * @param sound	the Sound to play.
	 * @param volume	the volume level to set.
	 * @param pan	the panning setting.
	 * @param minimum	the minimum random number to set the pitch.
	 * @param maximum	the Maximum random number to set the pitch.
	 */
	public void playSoundRandomPitch(Sound sound, float volume, float pan, float minimum, float maximum) {
		// Clamped copies go into these locals instead of the parameters, while the pitch bounds
		// are checked as passed.
		float tVolume = 0f;
		float tPan = 0f;

		if (game.soundSettings.soundOn) {
			// Clamping takes two steps per value: the first if copies or raises the low end, the
			// second caps the high end, so for example pan 3 becomes 1 and volume -2 becomes 0.
			if (pan < -1f) tPan = -1f; else tPan = pan;
			if (tPan > 1f) tPan = 1f;
			if (volume < 0f) tVolume = 0f; else tVolume = volume;
			if (tVolume > 1f) tVolume = 1f;

			// Both bounds usable: a minimum of 0.8 and maximum of 1.2 give a pitch anywhere from
			// 0.8 to 1.2; each branch below keeps the pitch within 0.5 to 2.
			if (minimum < 2f && minimum >= .5f && maximum > minimum && maximum <= 2f) {
				randomPitch = MathUtils.random(minimum, maximum);
				Gdx.app.log(TAG, "Play method with random numbers, min and max numbers in range: min, max, rnd:" + minimum + ", " + maximum + ", " + randomPitch);
			} else if (minimum < 0.5f || minimum >= 2.0f) {
				// For example minimum 0.2 with maximum 1.5 picks from 1 to 1.5, while minimum 0.2
				// with maximum 3 plays at exactly pitch 1.
				if (!(maximum > 1f && maximum <= 2f)) {
					randomPitch = 1f;
					Gdx.app.log(TAG, "Play method with random numbers, min and max out of range: min, max, rnd:" + minimum + ", " + maximum + ", " + randomPitch);
				} else {
					randomPitch = MathUtils.random(1f, maximum);
					Gdx.app.log(TAG, "Play method with random numbers, min out of range, max in range: min, max, rnd:" + minimum + ", " + maximum + ", " + randomPitch);
				}
			} else {
				// Reached when the minimum is usable but the maximum is not, such as minimum 0.7
				// with maximum 3, or a maximum not above the minimum; the pitch is then drawn
				// between the minimum and 1.
				randomPitch = MathUtils.random(minimum, 1f);
				Gdx.app.log(TAG, "Play method with random numbers, min in range, max out of range: min, max, rnd:" + minimum + ", " + maximum + ", " + randomPitch);
			}

			if (sound != null) {
				// randomPitch is chosen even when the Sound turns out to be null, so the field
				// changes on every call made while sound is on.
				sound.play(tVolume*game.soundSettings.soundVolume, randomPitch, tPan);
			} else {
				Gdx.app.log(TAG, "Tried to play a sound file that was null / not initialised: ");
			}
		}
	}


	// The names the screens play a Sound by, for each of the play methods above.
	public void play(Sound sound) { playSound(sound); }
	/**
	 * Each of these overloads only forwards its arguments, so clamping, the soundOn check and null
	 * handling all come from the method it calls; changing that method changes every name at once.
	 */
	public void play(Sound sound, float vol, float pan) { playSoundWithPan(sound, vol, pan); }
	public void playSound(Sound sound, float vol, float pan) { playSoundWithPan(sound, vol, pan); }
	public void playEffect(Sound sound, float vol, float pan) { playSoundWithPan(sound, vol, pan); }
	public void animate(Sound sound, float vol, float pan) { playSoundWithPan(sound, vol, pan); }
	public void moveLatch(Sound sound, float vol, float pan) { playSoundWithPan(sound, vol, pan); }
	public void playSoundPanned(Sound sound, float vol, float pan) { playSoundWithPan(sound, vol, pan); }
	public void playSoundAdjusted(Sound sound, float vol, float pan) { playSoundWithPan(sound, vol, pan); }
	public void playTween(Sound sound, float vol, float pan) { playSoundWithPan(sound, vol, pan); }
	public void playPanned(Sound sound, float vol, float pan) { playSoundWithPan(sound, vol, pan); }
	public void animateEffect(Sound sound, float vol, float pan) { playSoundWithPan(sound, vol, pan); }
	/**
	 * These five-argument names all reach playSoundRandomPitch, so the pitch rules traced there
	 * apply to each of them.
	 */
	public void play(Sound sound, float volume, float pan, float minimum, float maximum) { playSoundRandomPitch(sound, volume, pan, minimum, maximum); }
	public void playSound(Sound sound, float volume, float pan, float minimum, float maximum) { playSoundRandomPitch(sound, volume, pan, minimum, maximum); }
	public void playEffect(Sound sound, float volume, float pan, float minimum, float maximum) { playSoundRandomPitch(sound, volume, pan, minimum, maximum); }
	public void animate(Sound sound, float volume, float pan, float minimum, float maximum) { playSoundRandomPitch(sound, volume, pan, minimum, maximum); }
	public void animateButton(Sound sound, float volume, float pan, float minimum, float maximum) { playSoundRandomPitch(sound, volume, pan, minimum, maximum); }
	public void pulse(Sound sound, float volume, float pan, float minimum, float maximum) { playSoundRandomPitch(sound, volume, pan, minimum, maximum); }
	public void playVaried(Sound sound, float volume, float pan, float minimum, float maximum) { playSoundRandomPitch(sound, volume, pan, minimum, maximum); }
	public void playPannedSound(Sound sound, float volume, float pan, float minimum, float maximum) { playSoundRandomPitch(sound, volume, pan, minimum, maximum); }
	public void playAnimated(Sound sound, float volume, float pan, float minimum, float maximum) { playSoundRandomPitch(sound, volume, pan, minimum, maximum); }
	public void playTween(Sound sound, float volume, float pan, float minimum, float maximum) { playSoundRandomPitch(sound, volume, pan, minimum, maximum); }
	/**
	 * Despite their names, this and the next overload only set the volume of a Music already
	 * marked playing; they never start playback.
	 */
	public void play(Music music, boolean looping, float vol) { setMusicVolume(music, looping, vol); }
	public void playSound(Music music, boolean looping, float vol) { setMusicVolume(music, looping, vol); }
	/**
	 * This Music overload restarts the Music through playMusic and scales by soundVolume, unlike
	 * the int playTrack below, which drives currentMusic and musicState.
	 */
	public void playTrack(Music music, boolean looping, float volume, float pan) { playMusic(music, looping, volume, pan); }
	/**
	 * Stopping through stopMusic leaves musicState unchanged, even when the Music passed is
	 * currentMusic.
	 */
	public void stop(Music music) { stopMusic(music); }
	/**
	 * The id is applied to carDriveSound only, so ids from other Sounds have no effect here.
	 */
	public void setVolume(long soundID, float volume) { setLoopVolume(soundID, volume); }
	/**
	 * Scales by musicVolume, unlike the Music volume methods that take a looping flag and scale by
	 * soundVolume.
	 */
	public void setVolume(Music music, float volume) { setTrackVolume(music, volume); }

	/**
	 * Pauses the current track, for callers that name no Music.
	 */
	public void pauseMusic() {
		// pauseTrack acts on currentMusic and is gated on musicOn, while the two-argument
		// pauseMusic acts on the Music passed and is gated on soundOn.
		pauseTrack();
	}

	/**
	 * Resumes the current track, for callers that name no Music.
	 */
	public void resumeMusic() {
		// Only resumes a track that pauseTrack put into the paused state.
		resumeTrack();
	}

	/**
	 * Pause a sound.
	 * @param sound	the sound to pause.
	 */
	public void pauseSound (Sound sound) {
		// Sound.pause affects every playing instance of that Sound, and no soundOn check is made,
		// so a pause still applies after sound has been switched off.
		if (sound != null) {
			sound.pause();
		}
	}

	/**
	 * Resume a sound that has been paused.
	 * @param sound	the sound to resume.
	 */
	public void resumeSound (Sound sound) {
		// Sound.resume restarts every paused instance of the Sound.
		if (sound != null) {
			sound.resume();
		}
	}

	/**
	 * Set a sound to loop.
	 * @param sound	the sound to loop.
	 * @param vol	the volume of the sound.
	 * @param pan	the panning to be applied.
	 * @return the unique id of the sound so that it can be changed for pitch/volume or stopped.
	 */
	public long loopSound (Sound sound, float vol, float pan) {
		// Stays -1 when sound is off, so callers receive -1 both when sound is off and when the
		// Sound was null.
		long soundID = -1;

		if (game.soundSettings.soundOn) {
			// Reset each time so a failed or null call does not leave an older loop's id in
			// lastSoundId.
			lastSoundId = -1;

			if (pan < -1f) pan = -1f;
			if (pan > 1f) pan = 1f;
			if (vol < 0f) vol = 0f;
			if (vol > 1f) vol = 1f;

			if (sound != null) {
				// The loop volume is scaled like one-shot sounds: vol 0.5 with soundVolume 0.8
				// loops at 0.4; Sound.loop itself returns -1 if it cannot start.
				lastSoundId = sound.loop(vol*game.soundSettings.soundVolume, 1f, pan);
			} else {
				Gdx.app.log(TAG, "Tried to play a sound file that was null / not initialised: ");
			}
			// Copied from lastSoundId so the return value and the field always agree after a call
			// made while sound is on.
			soundID = lastSoundId;
		}
		return soundID;
	}

	/**
	 * Call this to stop the CarDrive samples.
	 */
	public void stopCarDrive() {
		// Sound.stop without an id ends every instance of carDriveSound, including any loop
		// started through loopSound.
		if (carDriveSound != null) {
			carDriveSound.stop();
		}
	}

	/**
	 * Use this to set the volume on the looping car drive sound based on its soundID.
	 * @param soundID	the unique Sound ID.
	 * @param volume	the volume level to set.
	 */
	public void setLoopVolume (long soundID, float volume) {
		if (carDriveSound != null) {
			// Neither clamped nor gated on soundOn; for example volume 0.5 with soundVolume 0.8
			// sets 0.4 on that instance of carDriveSound, and the call is skipped while
			// carDriveSound is null.
			carDriveSound.setVolume(soundID, volume*game.soundSettings.soundVolume);
		}
	}

	/**
	 * Starts the bird Sound Effect.
	 */
	public void startBirdSound() {
		if (game.soundSettings.soundOn) {
			// The flag, not birdsMusic.isPlaying, decides whether to start, so once set it blocks
			// restarts until stopBirdSound clears it.
			if (birdSoundPlaying == false) {
				if (birdsMusic != null) {
					Gdx.app.log(TAG, "Bird Sound Effect started.");
					birdsMusic.play();
					birdsMusic.setLooping(true);
					// Half the sound settings volume; for example soundVolume 0.8 gives 0.4.
					birdsMusic.setVolume(game.soundSettings.soundVolume *0.5f);
					birdSoundPlaying = true;
				}
			} else {
				Gdx.app.log(TAG, "Bird Sound Effect already playing.");
			}
		}
	}

	/**
	 * Stops the bird Sound Effect.
	 */
	public void stopBirdSound() {
		// Not gated on soundOn, so the birds can still be stopped after sound has been switched
		// off.
		if (birdSoundPlaying) {
			Gdx.app.log(TAG, "Bird Sound Effect stopping.");
			birdSoundPlaying = false;
			if (birdsMusic != null) {
				birdsMusic.stop();
			}
		}
	}

	/**
	 * Maps a track number to currentMusic: 1, and any number other than 2 or 3, give mainMusic1, 3
	 * gives creditsMusicB, and 2 hands over to playMainMusic, which also starts playback at once.
	 */
	protected void selectTrack(int track) {
		if (track == 1) currentMusic = mainMusic1;
		else if (track == 2)
			playMainMusic();
		else if (track == 3) currentMusic = creditsMusicB;
		else currentMusic = mainMusic1;

		// Runs after playMainMusic for track 2, so the musicVolume it set is replaced by full
		// volume until playTrack sets the volume again.
		currentMusic.setVolume(1f);
		// The requested number is stored even when it fell to the default, so for example track 7
		// plays mainMusic1 but currentTrack becomes 7.
		currentTrack = track; 
	}

	/**
	 * Picks the main song for songIndex, attaches a listener that moves to the next song when it
	 * finishes, and starts it at musicVolume; any other index falls back to mainMusic1.
	 */
	private void playMainMusic() {
		switch (songIndex) {
			case 0:
				currentMusic = mainMusic1;
				break;
			case 1:
				currentMusic = mainMusic2;
				break;
			case 2:
				currentMusic = mainMusic3;
				break;
			default:
				currentMusic = mainMusic1;
				break;
		}
		
		// A new listener goes on each time a song starts, so the chain continues 0, 1, 2, 0 for as
		// long as songs finish on their own.
		currentMusic.setOnCompletionListener(new Music.OnCompletionListener() {
			@Override
			public void onCompletion(Music song) {
				cycleToNextSong();
			}
		});
			
		if (currentMusic != null) {
			// Plays at musicVolume without checking musicOn, so a song reached through
			// cycleToNextSong starts even if music has been switched off meanwhile.
			currentMusic.setVolume(game.soundSettings.musicVolume);
			currentMusic.play();
		}
	}

	/**
	 * Starts, resumes or switches the background track depending on musicState; volume and pan are
	 * clamped and the volume is scaled by musicVolume.
	 */
	public void playTrack(int track, float volume, float pan) {
		// Gated on musicOn, unlike the effect methods, which check soundOn.
		if (game.soundSettings.musicOn){
			if (pan < -1f) pan = -1f;

			if (pan > 1f) pan = 1f;
			if (volume < 0f) volume = 0f;
			if (volume > 1f) volume = 1f;

			// If we were silent start the track indicated
			if (musicState == 0) {
				// The selectTrack method sets currentTrack to the new number ready for the next test.
				selectTrack(track);
				// selectTrack always assigns currentMusic from a field, so this null check only
				// fails if that field itself is null.
				if (currentMusic != null) {
					// Track 2 was already started by playMainMusic inside selectTrack, so
					// rewinding and playing is only done for the others.
					if (track != 2) {
						currentMusic.setPan(pan, volume* game.soundSettings.musicVolume);
						currentMusic.setPosition(0f);
						currentMusic.play();

						// Only the credits track is set to loop; the main songs instead advance
						// through their completion listener.
						if (track == 3) {
							currentMusic.setLooping(true);
						}
					}
					// Applied for every track so that track 2 also gets the requested pan and
					// volume; for example volume 0.5 with musicVolume 0.8 gives 0.4.
					currentMusic.setPan(pan, volume*game.soundSettings.musicVolume);
					musicState = 1;
				} else {
					musicState = 0;
				}
			}

			else if (musicState == 2) {
				// From the paused state the track argument is ignored: whatever currentMusic holds
				// is resumed and the state returns to 1.
				if (currentMusic != null) {
					// Skipping play when already playing avoids restarting a track that was
					// resumed elsewhere.
					if (!(currentMusic.isPlaying())) {
						currentMusic.setPan(pan, volume*game.soundSettings.musicVolume);
						currentMusic.play();
					}
					musicState = 1;
				} else {
					musicState = 0;
				}
			} else { 
				// Only bother if we aren't currently playing the correct track!
				if (track != currentTrack) {
					// Reached in the playing state with a different track number, such as moving
					// from 1 to 3; the old track is stopped before the new one is chosen.
					if (currentMusic != null) {
						currentMusic.stop();
					}
					// For track 2 this starts the main song, which the following lines rewind and
					// play again, leaving it playing from the start.
					selectTrack(track);
					if (currentMusic != null) {
						currentMusic.setPan(pan, volume*game.soundSettings.musicVolume);
						// Unlike the paused branch, a switched-to track always starts from the
						// beginning.
						currentMusic.setPosition(0f);
						currentMusic.play();
						currentMusic.setPan(pan, volume*game.soundSettings.musicVolume);

						musicState = 1; 
						if (track == 3) {
							currentMusic.setLooping(true);
						}
						
					} else {
						musicState = 0;
					}
				}
			}
		}
	}

	/**
	 * Called from the listener that playMainMusic attaches, so it runs each time a main song
	 * finishes on its own.
	 */
	protected void cycleToNextSong() {
		Gdx.app.log(TAG, "Cycle to next song has been called by the listener attached to song.\n"
				+ "About to cycle from main piece number:" + songIndex + " to the next in sequence.");
		
		// Wraps after the third song: 2 becomes 3, which is reset to 0, so the next song is
		// mainMusic1.
		songIndex++;
		if (songIndex > 2)
			songIndex = 0;
		playMainMusic();
	}

	public void setMainVolume(float vol) {
		// Clamped and then scaled by musicVolume: vol 1.5 becomes 1 and with musicVolume 0.6
		// currentMusic is set to 0.6.
		if (vol > 1f) {
			vol = 1f;
		} else if (vol < 0f) {
			vol = 0f;
		}

		if (currentMusic != null) {
			currentMusic.setVolume(vol* game.soundSettings.musicVolume);
		}
	}
	
	public void pauseTrack() {
		if (game.soundSettings.musicOn) {
			if (currentMusic != null) {
				// Only a playing track is paused, so calling this twice keeps the state at 2 and
				// the position from the first call.
				if (musicState == 1) {
					pausedPosition = currentMusic.getPosition();
					currentMusic.pause();
					musicState = 2;
				}
				
			} else {
				Gdx.app.log(TAG, "Tried to stop music file that was null / not initialised: ");
				// A null currentMusic puts the state machine back to silent so the next playTrack
				// starts a track afresh.
				musicState = 0;
			}
		}
	}

	public void resumeTrack() {
		if (game.soundSettings.musicOn) {
			if (currentMusic != null) {
				// Both conditions are needed: a track stopped or never started is not resumed, and
				// a track already playing is left alone.
				if (!(currentMusic.isPlaying())) {
					if (musicState == 2) {
						currentMusic.play();
						musicState = 1;
					}
				}
			} else {
				Gdx.app.log(TAG, "Tried to resume music file that was null / not initialised: ");
				musicState = 0;
			}
		}
	}
	
	public void stopTrack() {
		if (game.soundSettings.musicOn) {
			if (currentMusic != null) {
				currentMusic.stop();
			} else {
				Gdx.app.log(TAG, "Tried to stop music file that was null / not initialised: ");
			}
			// Set even when currentMusic was null, but only while music is on; with music off the
			// state is left as it was.
			musicState = 0;
		}
	}

	public void stopMusic(Music music) {
		if (music != null) {
			music.stop();
			// Sets pausedPosition back to 0 without touching musicState.
			pausedPosition = 0f;
		} else {
			Gdx.app.log(TAG, "Tried to stop music file that was null / not initialised: ");
		}
	}

	/**
	 * Only records the fade settings and raises fadeInActive; no playback changes until stopFadeIn
	 * runs.
	 */
	public void startFadeIn(int type, float duration, float from, float to) {
		fadeLevel = 1f;
		fadeTimer = 0f;
		fadeType = type;
		fadeDuration = duration;
		fadeFrom = from;
		fadeTo = to;
		fadeInActive = true;
	}
	
	public void stopFadeIn() {
		fadeInActive = false;
		
		// Fade type 4 pauses the track so startFadeOut with type 4 can later resume it; every
		// other type stops it and sets musicState to 0.
		if (fadeType != 4) {
			stopTrack();
		} else {
			pauseTrack();
		}

		// After the stop, playTrack takes its start branch; for example type 3 stops the current
		// track and starts creditsMusicB looping at full requested volume.
		if (fadeType != 0 && fadeType != 4) {
			playTrack(fadeType, 1f, 0f);
		}
	}
	
	public void startFadeOut(int type, float duration, float from, float to) {
		fadeLevel = 0f;
		fadeTimer = 0f;
		fadeType = type;
		fadeDuration = duration;
		fadeFrom = from;
		fadeTo = to;
		fadeOutActive = true;
		// Type 4 resumes a track paused by stopFadeIn with type 4; type 0 leaves playback as it
		// is.
		if (fadeType == 4) {
			resumeTrack();
		} else {
			if (fadeType != 0) {
				// The track starts at the from volume; for example from 0.2 with musicVolume 0.5
				// starts at 0.1, and if that track is already playing playTrack leaves it
				// unchanged.
				playTrack(fadeType, from, 0f);
			}
		}
	}

	public void stopFadeOut() {
		// Only lowers the flag; the volume stays wherever it was last set.
		fadeOutActive = false;
	}

	/**
	 * Plays a Music track, optionally looping, ignoring the previous/current sound (e.g. Credits loop)
	 * @param music	the music to play.
	 * @param volume	the volume level to set.
	 * @param pan	the panning setting.
	 * @param looping	whether the music loops.
	 */
	public void playMusicLooping (Music music, float volume, float pan, boolean looping) {
		// Both credits flags are cleared even when music is off, so they are false afterwards
		// unless this call plays one of the two credits tracks.
		creditsTrackPlaying = false;
		creditsTrackTwoPlaying = false;
		// The rewind happens before the musicOn and soundOn checks, so the Music is reset to its
		// start even when nothing is played.
		music.setPosition(0f);
		
		if (game.soundSettings.musicOn) {
			// Compared by identity, which works because creditsMusicB and creditsMusicC are
			// separate objects despite sharing a file.
			if (music == creditsMusicB) {
				creditsTrackPlaying = true;
			} else {
				if (music == creditsMusicC) {
					creditsTrackTwoPlaying = true;
				}
			}
			pausedPosition = 0f;
			// Playback needs both musicOn and soundOn, while the credits flags above depend on
			// musicOn alone.
			if (game.soundSettings.soundOn) {
				if (pan < -1f) pan = -1f;
				if (pan > 1f) pan = 1f;
				if (volume < 0f) volume = 0f;
				if (volume > 1f) volume = 1f;

				if (music != null) {
					// play is called before looping, pan and volume are applied, so the first
					// moment of playback uses the Music's previous settings.
					music.play();
					music.setLooping(looping);
					// Scaled by musicVolume: volume 0.8 with musicVolume 0.5 plays at 0.4.
					music.setPan(pan, volume* game.soundSettings.musicVolume);
				} else {
					Gdx.app.log(TAG, "Tried to play a music file that was null / not initialised: ");
				}
			}
		}
	}

	/**
	 * Set the volume of a given music track, scaled by the music settings volume.
	 * @param music	the music to adjust the volume of.
	 * @param volume	the volume level to set.
	 */
	public void setTrackVolume(Music music, float volume) {
		// No musicOn check; for example volume -1 becomes 0 and silences the Music, and volume 1
		// with musicVolume 0.7 sets 0.7.
		if (volume < 0f) volume = 0f;
		if (volume > 1f) volume = 1f;
		if (music != null) {
			music.setVolume(volume* game.soundSettings.musicVolume);
		} else {
			Gdx.app.log(TAG, "Tried to play a music file that was null / not initialised: ");
		}
	}

	/**
	 * Every Sound field below is null until its group's load method has run, and holds a disposed
	 * Sound after its group's unload, unless another loaded group still shares it.
	 */
	public Sound carUnlockSound;
	public Sound chimebarSound;
	public Sound carOpenSound;
	public Sound carUnlockAltSound;
	public Sound carDriveSound;

	/**
	 * Where a line declares two names, the group's load method gives both the same Sound, so
	 * either name plays it and the unload disposes it once through the first name.
	 */
	public Sound beepSound, clickEffect;
	public Sound beepFailSound, wrongCodeEffect;
	public Sound frontDoorLatchOpenSound;
	public Sound keypad1InSound, pressedLeft;
	public Sound keypad1OutSound, releasedLeft;
	public Sound keypad5InSound, pressedMiddle;
	public Sound keypad5OutSound, releasedMiddle;
	public Sound keypad6InSound, pressedRight;
	public Sound keypad6OutSound, releasedRight;
	public Sound letterboxCloseSound;
	public Sound letterboxOpenSound;

	public Sound battensRemoveSound;
	public Sound nutAndBoltSound;
	public Sound openLadderSound, placeLadderSound;
	public Sound padlockClatterSound;
	public Sound ladderClimbSound, climbSound;
	public Sound ladderClimbDownSound, screen8BackSound;
	public Sound windingKeyCollectSound, takeKeySound;

	public Sound cushionDownSound, dropSound;
	public Sound cushionUpSound, liftSound;
	public Sound drawerWoodenClose2Sound;
	public Sound drawerWoodenOpen1Sound;
	public Sound drawerWoodenOpen2Sound;
	public Sound drawerWoodenOpen3Sound;
	public Sound musicBoxSound;
	public Sound paperCollectSound;
	public Sound paperFromCoalsSound, collectSound;
	public Sound puzzleboxRotateSound;
	public Sound windingHandleCollectSound;
	public Sound woodenPieceInsert11Sound;
	public Sound woodenPieceInsert17Sound;
	public Sound woodenPieceInsert18Sound;
	public Sound woodenPieceOffCushionSound, elephantSound;

	public Sound deskDrawerUnlockSound;
	public Sound drawerCloseRunners2Sound, screen72BackSound;
	public Sound drawerOpenRunners6Sound;
	public Sound fuseCollectSound, fuseEffect;
	public Sound keyCollect1Sound;

	public Sound handleMetalTurn3Sound, handleSound;
	public Sound handleMetalTurn5Sound;
	public Sound handleMetalTurn11Sound;
	public Sound switchToggle1Sound;
	public Sound switchToggle2Sound;

	public Sound bureauDoorCloseSound, doorClose;
	public Sound bureauDoorOpenSound, doorCreak;
	public Sound bureauKeyUnlockSound;
	public Sound bureauOpenSound;
	public Sound bureauUnlockSound, solvedSound;
	public Sound drawerSmallWoodenOpen3Sound, lidSwing;
	public Sound drawerSmallWoodenOpen4Sound;
	public Sound drawerSmallWoodenOpen5Sound;
	public Sound drawerSmallWoodenOpen6Sound;
	public Sound pad1Sound, sailSoundA;
	public Sound pad2Sound, sailSoundB;
	public Sound pad3Sound, sailSoundC;
	public Sound pad4Sound, sailSoundD;
	public Sound pad5Sound, sailSoundE;
	public Sound wirecuttersCollectSound, cuttersSound;
	public Sound woodenPieceOffWoodSound, newtSound;
	public Sound nutBoltCollectSound, boltSound;

	public Sound consumerUnitOpenSound;
	public Sound consumerUnitTriggerOffSound;
	public Sound cupboardDoorClose3Sound, screen35BackSound;
	public Sound cupboardDoorClose8Sound, screen36BackSound;
	public Sound cupboardDoorOpen2Sound, sfxSlideRight;
	public Sound cupboardUpperOpen1Sound, sfxSlideLeft;
	public Sound drawerKitchenClose1Sound, sfxLeftDrawerClose;
	public Sound drawerKitchenClose2Sound, sfxRightDrawerClose;
	public Sound drawerKitchenOpen1Sound, sfxLeftDrawerOpen;
	public Sound drawerKitchenOpen2Sound, sfxRightDrawerOpen;
	public Sound fishsliceCollectSound, sfxKnifeTake;
	public Sound plasticSwitch7Sound;
	public Sound plasticSwitch8Sound;
	public Sound rubberGlovesSound, glovesSound;
	public Sound tapSqueak4Sound, stopTapSound;

	public Sound cupboardDoorClose02Sound, SOUND_PANEL_CLOSE;
	public Sound cupboardDoorOpen07Sound, SOUND_PANEL_OPEN;
	public Sound paperCollect01Sound, SOUND_ITEM_FOUND;
	public Sound woodenDrawerOpen01Sound;
	public Sound screwdriverOffPaperSound, SOUND_ITEM_COLLECT;

	public Sound buttonUpDownSound;
	public Sound doorSlideDownSound;
	public Sound doorSlideUpSound;
	public Sound manhole4Sound;
	public Sound lastPuzzleHandle2Sound, handleEffect;
	public Sound lastPuzzleKeySound;
	public Sound mhSwitch1Sound;
	public Sound mhSwitch2Sound;
	public Sound stairsMetalDownSound;
	public Sound stairsMetalUpSound, screen60SpiralSound;
	public Sound unscrewPlasticSound, screwEffect;

	public Sound bookOffShelfOpen3Sound;
	public Sound bookReplaceOnShelf02Sound;
	public Sound bookReplaceOnShelf03Sound, shipBookSound;
	public Sound bookCloseOnBook6Sound, screen37BackSound;
	public Sound bookOpenOffBook2Sound;
	public Sound bookOpenOffBook3Sound;
	public Sound keyCollectBookSound;

	public Sound doorInteriorOpenSound, doorOpenSound;
	public Sound doorInteriorUnlockSound, doorUnlockSound;

	public Sound ceramicInsertSound, coinInsertSound;
	public Sound ceramicInsert2Sound, hoopInsertSound;
	public Sound drawerWhiteOpen2Sound;
	public Sound drawerWhiteOpen4Sound;
	public Sound hedgehogboxOpenSound, boxOpenSound;
	public Sound hedgehogCollectSound, creatureCollectSound;
	public Sound rollerblindSound;

	public Sound ceramicCollectCardboardSound, SOUND_HOOP_COLLECT;
	public Sound cardboardBoxOpen2Sound;
	public Sound cardboardBoxClose2Sound, screen58BackSound;

	public Sound chestOpenSound, comboSolvedSound;
	public Sound chestCloseSound, screen45BackSound;
	public Sound chestPanelOpenSound, coverOpenSound;
	public Sound dialLargeRotate5Sound, dialTurnSound1;
	public Sound dialLargeRotate6Sound, dialTurnSound2;
	public Sound dialLargeRotate8Sound, dialTurnSound3;
	public Sound laminatedCardPlaceSound, overlayOpenSound;
	public Sound screwdriverFromChestSound, pickupThud;
	public Sound spannerFromChestSound, pickupClink;
	public Sound woodenPieceFromChestSound;

	public Sound fuseboxCloseSound, screen43BackSound;
	public Sound fuseboxOpenSound;
	public Sound fuseCoverRemoveSound;
	public Sound keyCollectFromPlasticSound, keyCollectedSound;
	public Sound rotateHandleSound;
	public Sound switchSocketOnSound, switchOnSound;
	public Sound switchSocketOffSound, switchOffSound;
	public Sound fuseInsertSound, fusePlacedSound;
	public Sound fuseRemoveSound, fuseRemovedSound;
	public Sound fuseUnscrewPlasticSound, screwRemovedSound;
	public Sound windingHandleInsertSound, handleInsertSound;

	public Sound ceramicCollectSound, coinSound;
	public Sound combidialSound;
	public Sound combiboxFailOpenSound, wrongSound;
	public Sound combiboxOpenSound;

	// Shared by the cardboard and wardrobe sound groups
	public Sound coathangerCollectSound, SOUND_GRAB, SOUND_ITEM_PICKUP;
	public Sound drawerWardrobeClose1Sound, SOUND_TOP_DRAWER_CLOSE;
	public Sound drawerWardrobeClose2Sound, SOUND_BOTTOM_DRAWER_CLOSE;
	public Sound drawerWardrobeOpen1Sound, SOUND_TOP_DRAWER_OPEN;
	public Sound drawerWardrobeOpen2Sound, SOUND_BOTTOM_DRAWER_OPEN;
	public Sound keyCollectPocketSound, SOUND_PICKUP;
	public Sound knockSound;
	public Sound laminatedCollectSound, SOUND_OVERLAY_COLLECT;
	public Sound paperLiningTurnBackSound, SOUND_SHEET_TURN;
	public Sound pocket1Sound;
	public Sound wardrobeCloseSound;
	public Sound wardrobeOpenSound;

	public Sound birdCollectSound, itemCollectedSound;
	public Sound cisternFixSound;
	public Sound cisternLidRemoveSound;
	public Sound metalPlateSound, allScrewsRemovedSound;
	public Sound screwDrop2Sound, screwRemovedSound1;
	public Sound screwDrop3Sound, screwRemovedSound2;
	public Sound screwDrop4Sound, screwRemovedSound3;
	public Sound toiletFlushFailSound;
	public Sound toiletRemoveSlopSound, sfxCollect;
	public Sound wickerDrawerOpenSound;
	public Sound wickerDrawerCloseSound, closeSound;
	public Sound wickerCollect2Sound, pickUpSound;

	public Sound chimebarAltSound;
	public Sound chimebarTripleSound;
	public Sound chimesSound;
	public Sound chimesTripleSound;
	public Sound frog2Sound, frogSound;
	public Sound frogTripleSound;

	public Sound drawerRunners2Open1Sound;
	public Sound drawerRunners2Open3Sound;
	public Sound latchboxCollectSound;
	public Sound resetButtonSound, resetSound;
	public Sound doorSlideDownMuffledSound;
	public Sound paperTurn3Sound;

	// Flags recording which sound groups are currently loaded
	private boolean combiLoaded;
	private boolean wardrobeLoaded;
	private boolean cisternLoaded;
	private boolean chimesLoaded;
	private boolean paperTurnLoaded;
	private boolean arrowLoaded;
	private boolean latchLoaded;
	private boolean bureauCloseLoaded;

	public Sound paperTurn8Sound;

	public Sound arrowClickSound;
	public Sound arrowboxOpenSound;
	public Sound keyCollectCloth2Sound;

	public Sound keyCollectCloth1Sound;
	public Sound latchboxOpenSound;
	public Sound metalLatchCloseSound;
	public Sound metalLatchOpenSound;

	public Sound bureauCloseSound, screen38BackSound;

	/**
	 * Together with the flags above, each flag is set at the end of its load method and cleared in
	 * its unload, and the unload of a file shared by two groups reads the other group's flag.
	 */
	private boolean soundScreenLoaded;
	private boolean carLoaded;
	private boolean keypadLoaded;
	private boolean ladderLoaded;
	private boolean cushionLoaded;
	private boolean deskLoaded;
	private boolean handleLoaded;
	private boolean bureauLoaded;
	private boolean kitchenLoaded;
	private boolean cupboardLoaded;
	private boolean manholeLoaded;
	private boolean bookLoaded;
	private boolean doorInteriorLoaded;
	private boolean ceramicLoaded;
	private boolean cardboardLoaded;
	private boolean chestLoaded;
	private boolean fuseboxLoaded;

	/**
	 * Unlike most groups this one loads whether or not sound is on; car-unlock.wav is also loaded
	 * by loadCarDriveSounds and chimebar.wav by loadChimeSounds.
	 */
	public void loadCarUnlockSounds() {
		if (! soundScreenLoaded) {
			assetManager.load("audio/sounds/car-unlock.wav", Sound.class);
			assetManager.load("audio/sounds/chimebar.wav", Sound.class);
			// finishLoading blocks until every queued file is ready, so the get calls below can
			// return the Sounds straight away.
			assetManager.finishLoading();

			// AssetManager keeps one Sound per path, so when the car drive group is also loaded
			// carUnlockSound and carUnlockAltSound are the same object.
			carUnlockSound = assetManager.get("audio/sounds/car-unlock.wav", Sound.class);
			chimebarSound = assetManager.get("audio/sounds/chimebar.wav", Sound.class);

			soundScreenLoaded = true;
		}
	}

	/**
	 * Also loads regardless of soundOn; the drive Sound fetched here is the one stopCarDrive and
	 * setLoopVolume act on.
	 */
	public void loadCarDriveSounds() {
		if (! carLoaded) {
			assetManager.load("audio/sounds/car-open2.wav", Sound.class);
			// The same path as in loadCarUnlockSounds, so the two groups share one Sound and
			// coordinate its disposal through each other's flags.
			assetManager.load("audio/sounds/car-unlock.wav", Sound.class);
			assetManager.load("audio/sounds/drive.wav", Sound.class);
			assetManager.finishLoading();

			carOpenSound = assetManager.get("audio/sounds/car-open2.wav", Sound.class);
			carUnlockAltSound = assetManager.get("audio/sounds/car-unlock.wav", Sound.class);
			carDriveSound = assetManager.get("audio/sounds/drive.wav", Sound.class);

			carLoaded = true;
		}
	}

	/**
	 * Loads without checking soundOn, so the keypad Sounds are present even while sound is off.
	 */
	public void loadKeypadSounds() {
		if (! keypadLoaded) {
			assetManager.load("audio/sounds/beep.wav", Sound.class);
			assetManager.load("audio/sounds/beep-fail.wav", Sound.class);
			assetManager.load("audio/sounds/front-door-latch-open.wav", Sound.class);
			assetManager.load("audio/sounds/keypad1-in.wav", Sound.class);
			assetManager.load("audio/sounds/keypad1-out.wav", Sound.class);
			assetManager.load("audio/sounds/keypad5-in.wav", Sound.class);
			assetManager.load("audio/sounds/keypad5-out.wav", Sound.class);
			assetManager.load("audio/sounds/keypad6-in.wav", Sound.class);
			assetManager.load("audio/sounds/keypad6-out.wav", Sound.class);
			assetManager.load("audio/sounds/letterbox-close.wav", Sound.class);
			assetManager.load("audio/sounds/letterbox-open.wav", Sound.class);

			assetManager.finishLoading();

			beepSound = clickEffect = assetManager.get("audio/sounds/beep.wav", Sound.class);
			beepFailSound = wrongCodeEffect = assetManager.get("audio/sounds/beep-fail.wav", Sound.class);
			frontDoorLatchOpenSound = assetManager.get("audio/sounds/front-door-latch-open.wav", Sound.class);
			keypad1InSound = pressedLeft = assetManager.get("audio/sounds/keypad1-in.wav", Sound.class);
			keypad1OutSound = releasedLeft = assetManager.get("audio/sounds/keypad1-out.wav", Sound.class);
			keypad5InSound = pressedMiddle = assetManager.get("audio/sounds/keypad5-in.wav", Sound.class);
			keypad5OutSound = releasedMiddle = assetManager.get("audio/sounds/keypad5-out.wav", Sound.class);
			keypad6InSound = pressedRight = assetManager.get("audio/sounds/keypad6-in.wav", Sound.class);
			keypad6OutSound = releasedRight = assetManager.get("audio/sounds/keypad6-out.wav", Sound.class);
			letterboxCloseSound = assetManager.get("audio/sounds/letterbox-close.wav", Sound.class);
			letterboxOpenSound = assetManager.get("audio/sounds/letterbox-open.wav", Sound.class);

			keypadLoaded = true;
		}
	}

	public void loadLadderSounds() {
		// When sound is off the method returns without setting ladderLoaded, so a later call made
		// with sound on loads the group then.
		if (ladderLoaded) return;

		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/battens-remove.wav", Sound.class);
			assetManager.load("audio/sounds/nut-and-bolt.wav", Sound.class);
			assetManager.load("audio/sounds/open-ladder.wav", Sound.class);
			assetManager.load("audio/sounds/padlock-clatter.wav", Sound.class);
			assetManager.load("audio/sounds/ladder-climb-down.wav", Sound.class);
			assetManager.load("audio/sounds/ladder-climb.wav", Sound.class);
			assetManager.load("audio/sounds/winding-key-collect.wav", Sound.class);

			assetManager.finishLoading();

			battensRemoveSound = assetManager.get("audio/sounds/battens-remove.wav", Sound.class);
			nutAndBoltSound = assetManager.get("audio/sounds/nut-and-bolt.wav", Sound.class);
			// openLadderSound and placeLadderSound get the same object, as do the other paired
			// names below.
			openLadderSound = placeLadderSound = assetManager.get("audio/sounds/open-ladder.wav", Sound.class);
			padlockClatterSound = assetManager.get("audio/sounds/padlock-clatter.wav", Sound.class);
			ladderClimbDownSound = screen8BackSound = assetManager.get("audio/sounds/ladder-climb-down.wav", Sound.class);
			ladderClimbSound = climbSound = assetManager.get("audio/sounds/ladder-climb.wav", Sound.class);
			windingKeyCollectSound = takeKeySound = assetManager.get("audio/sounds/winding-key-collect.wav", Sound.class);

			ladderLoaded = true;
		}
	}

	/**
	 * paper-collect2.wav is shared with the bureau group, and both groups store it in
	 * paperCollectSound.
	 */
	public void loadCushionSounds() {
		if (cushionLoaded) return;

		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/cushion-down.wav", Sound.class);
			assetManager.load("audio/sounds/cushion-up.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-wooden-close2.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-wooden-open1.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-wooden-open2.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-wooden-open3.wav", Sound.class);
			assetManager.load("audio/sounds/music-box.wav", Sound.class);
			assetManager.load("audio/sounds/paper-collect2.wav", Sound.class);
			assetManager.load("audio/sounds/paper-from-coals.wav", Sound.class);
			assetManager.load("audio/sounds/puzzlebox-rotate.wav", Sound.class);
			assetManager.load("audio/sounds/winding-handle-collect.wav", Sound.class);
			assetManager.load("audio/sounds/wooden-piece-insert11.wav", Sound.class);
			assetManager.load("audio/sounds/wooden-piece-insert17.wav", Sound.class);
			assetManager.load("audio/sounds/wooden-piece-insert18.wav", Sound.class);
			assetManager.load("audio/sounds/wooden-piece-off-cushion.wav", Sound.class);

			assetManager.finishLoading();

			cushionDownSound = dropSound = assetManager.get("audio/sounds/cushion-down.wav", Sound.class);
			cushionUpSound = liftSound = assetManager.get("audio/sounds/cushion-up.wav", Sound.class);
			drawerWoodenClose2Sound = assetManager.get("audio/sounds/drawer-wooden-close2.wav", Sound.class);
			drawerWoodenOpen1Sound = assetManager.get("audio/sounds/drawer-wooden-open1.wav", Sound.class);
			drawerWoodenOpen2Sound = assetManager.get("audio/sounds/drawer-wooden-open2.wav", Sound.class);
			drawerWoodenOpen3Sound = assetManager.get("audio/sounds/drawer-wooden-open3.wav", Sound.class);
			musicBoxSound = assetManager.get("audio/sounds/music-box.wav", Sound.class);
			// If the bureau group is already loaded this reads back the same Sound it holds, so
			// the field keeps one object either way.
			paperCollectSound = assetManager.get("audio/sounds/paper-collect2.wav", Sound.class);
			paperFromCoalsSound = collectSound = assetManager.get("audio/sounds/paper-from-coals.wav", Sound.class);
			puzzleboxRotateSound = assetManager.get("audio/sounds/puzzlebox-rotate.wav", Sound.class);
			windingHandleCollectSound = assetManager.get("audio/sounds/winding-handle-collect.wav", Sound.class);
			woodenPieceInsert11Sound = assetManager.get("audio/sounds/wooden-piece-insert11.wav", Sound.class);
			woodenPieceInsert17Sound = assetManager.get("audio/sounds/wooden-piece-insert17.wav", Sound.class);
			woodenPieceInsert18Sound = assetManager.get("audio/sounds/wooden-piece-insert18.wav", Sound.class);
			woodenPieceOffCushionSound = elephantSound = assetManager.get("audio/sounds/wooden-piece-off-cushion.wav", Sound.class);

			cushionLoaded = true;
		}
	}

	/**
	 * Same pattern as the other groups: skipped when already loaded, and left unloaded with the
	 * flag false while sound is off.
	 */
	public void loadDeskSounds() {
		if (deskLoaded) return;

		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/desk-drawer-unlock.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-close-runners2.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-open-runners6.wav", Sound.class);
			assetManager.load("audio/sounds/fuse-collect.wav", Sound.class);
			assetManager.load("audio/sounds/key-collect1.wav", Sound.class);

			assetManager.finishLoading();

			deskDrawerUnlockSound = assetManager.get("audio/sounds/desk-drawer-unlock.wav", Sound.class);
			drawerCloseRunners2Sound = screen72BackSound = assetManager.get("audio/sounds/drawer-close-runners2.wav", Sound.class);
			drawerOpenRunners6Sound = assetManager.get("audio/sounds/drawer-open-runners6.wav", Sound.class);
			fuseCollectSound = fuseEffect = assetManager.get("audio/sounds/fuse-collect.wav", Sound.class);
			keyCollect1Sound = assetManager.get("audio/sounds/key-collect1.wav", Sound.class);

			deskLoaded = true;
		}
	}

	/**
	 * Loads the three handle turns and two switch toggles; handleSound is a second name for the
	 * first handle turn.
	 */
	public void loadHandleSounds() {
		if (handleLoaded) return;

		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/handle-metal-turn3.wav", Sound.class);
			assetManager.load("audio/sounds/handle-metal-turn5.wav", Sound.class);
			assetManager.load("audio/sounds/handle-metal-turn11.wav", Sound.class);
			assetManager.load("audio/sounds/switch-toggle1.wav", Sound.class);
			assetManager.load("audio/sounds/switch-toggle2.wav", Sound.class);

			assetManager.finishLoading();

			handleMetalTurn3Sound = handleSound = assetManager.get("audio/sounds/handle-metal-turn3.wav", Sound.class);
			handleMetalTurn5Sound = assetManager.get("audio/sounds/handle-metal-turn5.wav", Sound.class);
			handleMetalTurn11Sound = assetManager.get("audio/sounds/handle-metal-turn11.wav", Sound.class);
			switchToggle1Sound = assetManager.get("audio/sounds/switch-toggle1.wav", Sound.class);
			switchToggle2Sound = assetManager.get("audio/sounds/switch-toggle2.wav", Sound.class);

			handleLoaded = true;
		}
	}

	/**
	 * Shares paper-collect2.wav and paperCollectSound with the cushion group.
	 */
	public void loadBureauSounds() {
		if (bureauLoaded) return;
		
		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/bureau-door-close.wav", Sound.class);
			assetManager.load("audio/sounds/bureau-door-open.wav", Sound.class);
			assetManager.load("audio/sounds/bureau-key-unlock.wav", Sound.class);
			assetManager.load("audio/sounds/bureau-open.wav", Sound.class);
			assetManager.load("audio/sounds/bureau-unlock.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-small-wooden-open3.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-small-wooden-open4.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-small-wooden-open5.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-small-wooden-open6.wav", Sound.class);
			assetManager.load("audio/sounds/pad1.wav", Sound.class);
			assetManager.load("audio/sounds/pad2.wav", Sound.class);
			assetManager.load("audio/sounds/pad3.wav", Sound.class);
			assetManager.load("audio/sounds/pad4.wav", Sound.class);
			assetManager.load("audio/sounds/pad5.wav", Sound.class);
			// Queuing a path the cushion group already loaded does not create a second Sound; both
			// groups end up holding the same one.
			assetManager.load("audio/sounds/paper-collect2.wav", Sound.class);
			assetManager.load("audio/sounds/wirecutters-collect.wav", Sound.class);
			assetManager.load("audio/sounds/wooden-piece-off-wood.wav", Sound.class);
			assetManager.load("audio/sounds/nutboltcollect.wav", Sound.class);

			assetManager.finishLoading();

			bureauDoorCloseSound = doorClose = assetManager.get("audio/sounds/bureau-door-close.wav", Sound.class);
			bureauDoorOpenSound = doorCreak = assetManager.get("audio/sounds/bureau-door-open.wav", Sound.class);
			bureauKeyUnlockSound = assetManager.get("audio/sounds/bureau-key-unlock.wav", Sound.class);
			bureauOpenSound = assetManager.get("audio/sounds/bureau-open.wav", Sound.class);
			bureauUnlockSound = solvedSound = assetManager.get("audio/sounds/bureau-unlock.wav", Sound.class);
			drawerSmallWoodenOpen3Sound = lidSwing = assetManager.get("audio/sounds/drawer-small-wooden-open3.wav", Sound.class);
			drawerSmallWoodenOpen4Sound = assetManager.get("audio/sounds/drawer-small-wooden-open4.wav", Sound.class);
			drawerSmallWoodenOpen5Sound = assetManager.get("audio/sounds/drawer-small-wooden-open5.wav", Sound.class);
			drawerSmallWoodenOpen6Sound = assetManager.get("audio/sounds/drawer-small-wooden-open6.wav", Sound.class);
			// Assigned out of queue order, which does not matter because get looks each Sound up
			// by its path.
			paperCollectSound = assetManager.get("audio/sounds/paper-collect2.wav", Sound.class);
			pad1Sound = sailSoundA = assetManager.get("audio/sounds/pad1.wav", Sound.class);
			pad2Sound = sailSoundB = assetManager.get("audio/sounds/pad2.wav", Sound.class);
			pad3Sound = sailSoundC = assetManager.get("audio/sounds/pad3.wav", Sound.class);
			pad4Sound = sailSoundD = assetManager.get("audio/sounds/pad4.wav", Sound.class);
			pad5Sound = sailSoundE = assetManager.get("audio/sounds/pad5.wav", Sound.class);
			wirecuttersCollectSound = cuttersSound = assetManager.get("audio/sounds/wirecutters-collect.wav", Sound.class);
			woodenPieceOffWoodSound = newtSound = assetManager.get("audio/sounds/wooden-piece-off-wood.wav", Sound.class);
			nutBoltCollectSound = boltSound = assetManager.get("audio/sounds/nutboltcollect.wav", Sound.class);

			bureauLoaded = true;
		}
	}

	/**
	 * Every kitchen Sound except the two consumer unit and two plastic switch Sounds also gets a
	 * second name in the same assignment.
	 */
	public void loadKitchenSounds() {
		if (kitchenLoaded) return;

		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/consumer-unit-open.wav", Sound.class);
			assetManager.load("audio/sounds/consumer-unit-trigger-off.wav", Sound.class);
			assetManager.load("audio/sounds/cupboard-door-close3.wav", Sound.class);
			assetManager.load("audio/sounds/cupboard-door-close8.wav", Sound.class);
			assetManager.load("audio/sounds/cupboard-door-open2.wav", Sound.class);
			assetManager.load("audio/sounds/cupboard-upper-open1.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-kitchen-close1.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-kitchen-close2.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-kitchen-open1.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-kitchen-open2.wav", Sound.class);
			assetManager.load("audio/sounds/fishslice-collect.wav", Sound.class);
			assetManager.load("audio/sounds/plastic-switch7.wav", Sound.class);
			assetManager.load("audio/sounds/plastic-switch8.wav", Sound.class);
			assetManager.load("audio/sounds/rubber-gloves.wav", Sound.class);
			assetManager.load("audio/sounds/tap-squeak4.wav", Sound.class);

			assetManager.finishLoading();

			consumerUnitOpenSound = assetManager.get("audio/sounds/consumer-unit-open.wav", Sound.class);
			consumerUnitTriggerOffSound = assetManager.get("audio/sounds/consumer-unit-trigger-off.wav", Sound.class);
			cupboardDoorClose3Sound = screen35BackSound = assetManager.get("audio/sounds/cupboard-door-close3.wav", Sound.class);
			cupboardDoorClose8Sound = screen36BackSound = assetManager.get("audio/sounds/cupboard-door-close8.wav", Sound.class);
			cupboardDoorOpen2Sound = sfxSlideRight = assetManager.get("audio/sounds/cupboard-door-open2.wav", Sound.class);
			cupboardUpperOpen1Sound = sfxSlideLeft = assetManager.get("audio/sounds/cupboard-upper-open1.wav", Sound.class);
			drawerKitchenClose1Sound = sfxLeftDrawerClose = assetManager.get("audio/sounds/drawer-kitchen-close1.wav", Sound.class);
			drawerKitchenClose2Sound = sfxRightDrawerClose = assetManager.get("audio/sounds/drawer-kitchen-close2.wav", Sound.class);
			drawerKitchenOpen1Sound = sfxLeftDrawerOpen = assetManager.get("audio/sounds/drawer-kitchen-open1.wav", Sound.class);
			drawerKitchenOpen2Sound = sfxRightDrawerOpen = assetManager.get("audio/sounds/drawer-kitchen-open2.wav", Sound.class);
			fishsliceCollectSound = sfxKnifeTake = assetManager.get("audio/sounds/fishslice-collect.wav", Sound.class);
			plasticSwitch7Sound = assetManager.get("audio/sounds/plastic-switch7.wav", Sound.class);
			plasticSwitch8Sound = assetManager.get("audio/sounds/plastic-switch8.wav", Sound.class);
			rubberGlovesSound = glovesSound = assetManager.get("audio/sounds/rubber-gloves.wav", Sound.class);
			tapSqueak4Sound = stopTapSound = assetManager.get("audio/sounds/tap-squeak4.wav", Sound.class);

			kitchenLoaded = true;
		}
	}

	/**
	 * The cupboard group's second names are the upper-case fields declared beside each Sound.
	 */
	public void loadCupboardSounds() {
		if (cupboardLoaded) return;
		
		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/cupboard-door-close02.wav", Sound.class);
			assetManager.load("audio/sounds/cupboard-door-open07.wav", Sound.class);
			assetManager.load("audio/sounds/paper-collect01.wav", Sound.class);
			assetManager.load("audio/sounds/wooden-drawer-open01.wav", Sound.class);
			assetManager.load("audio/sounds/screwdriver-off-paper.wav", Sound.class);

			assetManager.finishLoading();

			cupboardDoorClose02Sound = SOUND_PANEL_CLOSE = assetManager.get("audio/sounds/cupboard-door-close02.wav", Sound.class);
			cupboardDoorOpen07Sound = SOUND_PANEL_OPEN = assetManager.get("audio/sounds/cupboard-door-open07.wav", Sound.class);
			paperCollect01Sound = SOUND_ITEM_FOUND = assetManager.get("audio/sounds/paper-collect01.wav", Sound.class);
			woodenDrawerOpen01Sound = assetManager.get("audio/sounds/wooden-drawer-open01.wav", Sound.class);
			screwdriverOffPaperSound = SOUND_ITEM_COLLECT = assetManager.get("audio/sounds/screwdriver-off-paper.wav", Sound.class);

			cupboardLoaded = true;
		}
	}

	/**
	 * unscrew-plastic.wav is shared with the fusebox group, which keeps it under
	 * fuseUnscrewPlasticSound.
	 */
	public void loadManholeSounds() {
		if (manholeLoaded) return;
		
		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/button-up-down.wav", Sound.class);
			assetManager.load("audio/sounds/door-slide-down.wav", Sound.class);
			assetManager.load("audio/sounds/door-slide-up.wav", Sound.class);
			assetManager.load("audio/sounds/last-puzzle-handle2.wav", Sound.class);
			assetManager.load("audio/sounds/last-puzzle-key.wav", Sound.class);
			assetManager.load("audio/sounds/manhole4.wav", Sound.class);
			assetManager.load("audio/sounds/mh-switch1.wav", Sound.class);
			assetManager.load("audio/sounds/mh-switch2.wav", Sound.class);
			assetManager.load("audio/sounds/stairs-metal-down.wav", Sound.class);
			assetManager.load("audio/sounds/stairs-metal-up.wav", Sound.class);
			// Loaded here and in loadFuseboxSounds, so unscrewPlasticSound and
			// fuseUnscrewPlasticSound are the same Sound while both groups are loaded.
			assetManager.load("audio/sounds/unscrew-plastic.wav", Sound.class);

			assetManager.finishLoading();

			buttonUpDownSound = assetManager.get("audio/sounds/button-up-down.wav", Sound.class);
			doorSlideDownSound = assetManager.get("audio/sounds/door-slide-down.wav", Sound.class);
			doorSlideUpSound = assetManager.get("audio/sounds/door-slide-up.wav", Sound.class);
			manhole4Sound = assetManager.get("audio/sounds/manhole4.wav", Sound.class);
			lastPuzzleHandle2Sound = handleEffect = assetManager.get("audio/sounds/last-puzzle-handle2.wav", Sound.class);
			lastPuzzleKeySound = assetManager.get("audio/sounds/last-puzzle-key.wav", Sound.class);
			mhSwitch1Sound = assetManager.get("audio/sounds/mh-switch1.wav", Sound.class);
			mhSwitch2Sound = assetManager.get("audio/sounds/mh-switch2.wav", Sound.class);
			stairsMetalDownSound = assetManager.get("audio/sounds/stairs-metal-down.wav", Sound.class);
			stairsMetalUpSound = screen60SpiralSound = assetManager.get("audio/sounds/stairs-metal-up.wav", Sound.class);
			unscrewPlasticSound = screwEffect = assetManager.get("audio/sounds/unscrew-plastic.wav", Sound.class);

			manholeLoaded = true;
		}
	}

	/**
	 * The get calls follow a different order from the queue, which is harmless since each looks up
	 * its own path.
	 */
	public void loadBookSounds() {
		if (bookLoaded) return;
		
		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/book-off-shelf-open3.wav", Sound.class);
			assetManager.load("audio/sounds/book-replace-on-shelf02.wav", Sound.class);
			assetManager.load("audio/sounds/book-replace-on-shelf03.wav", Sound.class);
			assetManager.load("audio/sounds/book-close-on-book6.wav", Sound.class);
			assetManager.load("audio/sounds/book-open-off-book2.wav", Sound.class);
			assetManager.load("audio/sounds/book-open-off-book3.wav", Sound.class);
			assetManager.load("audio/sounds/key-collect-book.wav", Sound.class);

			assetManager.finishLoading();

			bookOffShelfOpen3Sound = assetManager.get("audio/sounds/book-off-shelf-open3.wav", Sound.class);
			bookReplaceOnShelf02Sound = assetManager.get("audio/sounds/book-replace-on-shelf02.wav", Sound.class);
			bookReplaceOnShelf03Sound = shipBookSound = assetManager.get("audio/sounds/book-replace-on-shelf03.wav", Sound.class);
			bookOpenOffBook2Sound = assetManager.get("audio/sounds/book-open-off-book2.wav", Sound.class);
			bookOpenOffBook3Sound = assetManager.get("audio/sounds/book-open-off-book3.wav", Sound.class);
			bookCloseOnBook6Sound = screen37BackSound = assetManager.get("audio/sounds/book-close-on-book6.wav", Sound.class);
			keyCollectBookSound = assetManager.get("audio/sounds/key-collect-book.wav", Sound.class);

			bookLoaded = true;
		}
	}

	/**
	 * Loads the two interior door Sounds, each also given a shorter second name.
	 */
	public void loadDoorSounds() {
		if (doorInteriorLoaded) return;
		
		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/door-interior-open.wav", Sound.class);
			assetManager.load("audio/sounds/door-interior-unlock.wav", Sound.class);

			assetManager.finishLoading();

			doorInteriorOpenSound = doorOpenSound = assetManager.get("audio/sounds/door-interior-open.wav", Sound.class);
			doorInteriorUnlockSound = doorUnlockSound = assetManager.get("audio/sounds/door-interior-unlock.wav", Sound.class);

			doorInteriorLoaded = true;
		}
	}

	/**
	 * Two Sounds are stored under second names for the coin and hoop inserts.
	 */
	public void loadCeramicSounds() {
		if (ceramicLoaded) return;
		
		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/ceramic-insert.wav", Sound.class);
			assetManager.load("audio/sounds/ceramic-insert2.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-white-open2.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-white-open4.wav", Sound.class);
			assetManager.load("audio/sounds/hedgehog-collect.wav", Sound.class);
			assetManager.load("audio/sounds/hedgehogbox-open.wav", Sound.class);
			assetManager.load("audio/sounds/rollerblind.wav", Sound.class);

			assetManager.finishLoading();

			ceramicInsertSound = coinInsertSound = assetManager.get("audio/sounds/ceramic-insert.wav", Sound.class);
			ceramicInsert2Sound = hoopInsertSound = assetManager.get("audio/sounds/ceramic-insert2.wav", Sound.class);
			drawerWhiteOpen2Sound = assetManager.get("audio/sounds/drawer-white-open2.wav", Sound.class);
			drawerWhiteOpen4Sound = assetManager.get("audio/sounds/drawer-white-open4.wav", Sound.class);
			hedgehogboxOpenSound = boxOpenSound = assetManager.get("audio/sounds/hedgehogbox-open.wav", Sound.class);
			hedgehogCollectSound = creatureCollectSound = assetManager.get("audio/sounds/hedgehog-collect.wav", Sound.class);
			rollerblindSound = assetManager.get("audio/sounds/rollerblind.wav", Sound.class);

			ceramicLoaded = true;
		}
	}

	/**
	 * coathanger-collect.wav is shared with the wardrobe group, and both groups store it in the
	 * same three fields.
	 */
	public void loadCardboardSounds() {
		if (cardboardLoaded) return;
		
		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/cardboard-box-close2.wav", Sound.class);
			assetManager.load("audio/sounds/cardboard-box-open2.wav", Sound.class);
			assetManager.load("audio/sounds/ceramic-collect-cardboard.wav", Sound.class);
			assetManager.load("audio/sounds/coathanger-collect.wav", Sound.class);

			assetManager.finishLoading();

			cardboardBoxOpen2Sound = assetManager.get("audio/sounds/cardboard-box-open2.wav", Sound.class);
			cardboardBoxClose2Sound = screen58BackSound = assetManager.get("audio/sounds/cardboard-box-close2.wav", Sound.class);
			ceramicCollectCardboardSound = SOUND_HOOP_COLLECT = assetManager.get("audio/sounds/ceramic-collect-cardboard.wav", Sound.class);
			// Three names receive the one coathanger Sound here.
			coathangerCollectSound = SOUND_GRAB = SOUND_ITEM_PICKUP = assetManager.get("audio/sounds/coathanger-collect.wav", Sound.class);

			cardboardLoaded = true;
		}
	}

	/**
	 * Ten chest Sounds, nine of them also stored under a second name for the dial, pickup and
	 * cover uses.
	 */
	public void loadChestSounds() {
		if (chestLoaded) return;

		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/chest-open.wav", Sound.class);
			assetManager.load("audio/sounds/chest-close.wav", Sound.class);
			assetManager.load("audio/sounds/chest-panel-open.wav", Sound.class);
			assetManager.load("audio/sounds/dial-large-rotate5.wav", Sound.class);
			assetManager.load("audio/sounds/dial-large-rotate6.wav", Sound.class);
			assetManager.load("audio/sounds/dial-large-rotate8.wav", Sound.class);
			assetManager.load("audio/sounds/laminated-card-place.wav", Sound.class);
			assetManager.load("audio/sounds/screwdriver-from-chest.wav", Sound.class);
			assetManager.load("audio/sounds/spanner-from-chest.wav", Sound.class);
			assetManager.load("audio/sounds/wooden-piece-from-chest.wav", Sound.class);

			assetManager.finishLoading();

			chestOpenSound = comboSolvedSound = assetManager.get("audio/sounds/chest-open.wav", Sound.class);
			chestCloseSound = screen45BackSound = assetManager.get("audio/sounds/chest-close.wav", Sound.class);
			chestPanelOpenSound = coverOpenSound = assetManager.get("audio/sounds/chest-panel-open.wav", Sound.class);
			dialLargeRotate5Sound = dialTurnSound1 = assetManager.get("audio/sounds/dial-large-rotate5.wav", Sound.class);
			dialLargeRotate6Sound = dialTurnSound2 = assetManager.get("audio/sounds/dial-large-rotate6.wav", Sound.class);
			dialLargeRotate8Sound = dialTurnSound3 = assetManager.get("audio/sounds/dial-large-rotate8.wav", Sound.class);
			laminatedCardPlaceSound = overlayOpenSound = assetManager.get("audio/sounds/laminated-card-place.wav", Sound.class);
			screwdriverFromChestSound = pickupThud = assetManager.get("audio/sounds/screwdriver-from-chest.wav", Sound.class);
			spannerFromChestSound = pickupClink = assetManager.get("audio/sounds/spanner-from-chest.wav", Sound.class);
			woodenPieceFromChestSound = assetManager.get("audio/sounds/wooden-piece-from-chest.wav", Sound.class);

			chestLoaded = true;
		}
	}

	/**
	 * Shares unscrew-plastic.wav with the manhole group.
	 */
	public void loadFuseboxSounds() {
		if (fuseboxLoaded) return;
		
		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/fusebox-close.wav", Sound.class);
			assetManager.load("audio/sounds/fusebox-open.wav", Sound.class);
			assetManager.load("audio/sounds/fuse-cover-remove.wav", Sound.class);
			assetManager.load("audio/sounds/key-collect-from-plastic.wav", Sound.class);
			assetManager.load("audio/sounds/rotate-handle.wav", Sound.class);
			assetManager.load("audio/sounds/switch-socket-off.wav", Sound.class);
			assetManager.load("audio/sounds/switch-socket-on.wav", Sound.class);
			assetManager.load("audio/sounds/fuse-insert.wav", Sound.class);
			assetManager.load("audio/sounds/fuse-remove.wav", Sound.class);
			assetManager.load("audio/sounds/unscrew-plastic.wav", Sound.class);
			assetManager.load("audio/sounds/winding-handle-insert.wav", Sound.class);
			
			assetManager.finishLoading();
			
			fuseboxCloseSound = screen43BackSound = assetManager.get("audio/sounds/fusebox-close.wav", Sound.class);
			fuseboxOpenSound = assetManager.get("audio/sounds/fusebox-open.wav", Sound.class);
			fuseCoverRemoveSound = assetManager.get("audio/sounds/fuse-cover-remove.wav", Sound.class);
			keyCollectFromPlasticSound = keyCollectedSound = assetManager.get("audio/sounds/key-collect-from-plastic.wav", Sound.class);
			rotateHandleSound = assetManager.get("audio/sounds/rotate-handle.wav", Sound.class);
			switchSocketOffSound = switchOffSound = assetManager.get("audio/sounds/switch-socket-off.wav", Sound.class);
			switchSocketOnSound = switchOnSound = assetManager.get("audio/sounds/switch-socket-on.wav", Sound.class);
			fuseInsertSound = fusePlacedSound = assetManager.get("audio/sounds/fuse-insert.wav", Sound.class);
			fuseRemoveSound = fuseRemovedSound = assetManager.get("audio/sounds/fuse-remove.wav", Sound.class);
			// Same object as unscrewPlasticSound whenever the manhole group is loaded too.
			fuseUnscrewPlasticSound = screwRemovedSound = assetManager.get("audio/sounds/unscrew-plastic.wav", Sound.class);
			windingHandleInsertSound = handleInsertSound = assetManager.get("audio/sounds/winding-handle-insert.wav", Sound.class);

			fuseboxLoaded = true;
		}
	}

	/**
	 * Four Sounds for the combination box; coinSound and wrongSound are second names.
	 */
	public void loadCombiSounds() {
		if (combiLoaded) return;
		
		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/ceramic-collect.wav", Sound.class);
			assetManager.load("audio/sounds/combidial.wav", Sound.class);
			assetManager.load("audio/sounds/combibox-fail-open.wav", Sound.class);
			assetManager.load("audio/sounds/combibox-open.wav", Sound.class);
			
			assetManager.finishLoading();
			
			ceramicCollectSound = coinSound = assetManager.get("audio/sounds/ceramic-collect.wav", Sound.class);
			combidialSound = assetManager.get("audio/sounds/combidial.wav", Sound.class);
			combiboxFailOpenSound = wrongSound = assetManager.get("audio/sounds/combibox-fail-open.wav", Sound.class);
			combiboxOpenSound = assetManager.get("audio/sounds/combibox-open.wav", Sound.class);
			
			combiLoaded = true;
		}
	}

	/**
	 * Shares coathanger-collect.wav with the cardboard group.
	 */
	public void loadWardrobeSounds() {
		if (wardrobeLoaded) return;
		
		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/coathanger-collect.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-wardrobe-close1.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-wardrobe-close2.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-wardrobe-open1.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-wardrobe-open2.wav", Sound.class);
			assetManager.load("audio/sounds/key-collect-pocket.wav", Sound.class);
			assetManager.load("audio/sounds/knock.wav", Sound.class);
			assetManager.load("audio/sounds/laminated-collect.wav", Sound.class);
			assetManager.load("audio/sounds/paper-lining-turn-back.wav", Sound.class);
			assetManager.load("audio/sounds/pocket1.wav", Sound.class);
			assetManager.load("audio/sounds/wardrobe-close.wav", Sound.class);
			assetManager.load("audio/sounds/wardrobe-open.wav", Sound.class);

			assetManager.finishLoading();

			// Overwrites the three coathanger fields with the same Sound the cardboard group may
			// already have stored.
			coathangerCollectSound = SOUND_GRAB = SOUND_ITEM_PICKUP = assetManager.get("audio/sounds/coathanger-collect.wav", Sound.class);
			drawerWardrobeClose1Sound = SOUND_TOP_DRAWER_CLOSE = assetManager.get("audio/sounds/drawer-wardrobe-close1.wav", Sound.class);
			drawerWardrobeClose2Sound = SOUND_BOTTOM_DRAWER_CLOSE = assetManager.get("audio/sounds/drawer-wardrobe-close2.wav", Sound.class);
			drawerWardrobeOpen1Sound = SOUND_TOP_DRAWER_OPEN = assetManager.get("audio/sounds/drawer-wardrobe-open1.wav", Sound.class);
			drawerWardrobeOpen2Sound = SOUND_BOTTOM_DRAWER_OPEN = assetManager.get("audio/sounds/drawer-wardrobe-open2.wav", Sound.class);
			keyCollectPocketSound = SOUND_PICKUP = assetManager.get("audio/sounds/key-collect-pocket.wav", Sound.class);
			knockSound = assetManager.get("audio/sounds/knock.wav", Sound.class);
			laminatedCollectSound = SOUND_OVERLAY_COLLECT = assetManager.get("audio/sounds/laminated-collect.wav", Sound.class);
			paperLiningTurnBackSound = SOUND_SHEET_TURN = assetManager.get("audio/sounds/paper-lining-turn-back.wav", Sound.class);
			pocket1Sound = assetManager.get("audio/sounds/pocket1.wav", Sound.class);
			wardrobeCloseSound = assetManager.get("audio/sounds/wardrobe-close.wav", Sound.class);
			wardrobeOpenSound = assetManager.get("audio/sounds/wardrobe-open.wav", Sound.class);
			
			wardrobeLoaded = true;
		}
	}

	/**
	 * Twelve cistern Sounds, several kept under second names for the screw and collect events.
	 */
	public void loadCisternSounds() {
		if (cisternLoaded) return;

		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/bird-collect.wav", Sound.class);
			assetManager.load("audio/sounds/cistern-fix.wav", Sound.class);
			assetManager.load("audio/sounds/cistern-lid-remove.wav", Sound.class);
			assetManager.load("audio/sounds/metal-plate.wav", Sound.class);
			assetManager.load("audio/sounds/screw-drop2.wav", Sound.class);
			assetManager.load("audio/sounds/screw-drop3.wav", Sound.class);
			assetManager.load("audio/sounds/screw-drop4.wav", Sound.class);
			assetManager.load("audio/sounds/toilet-flush-fail.wav", Sound.class);
			assetManager.load("audio/sounds/toilet-remove-slop.wav", Sound.class);
			assetManager.load("audio/sounds/wicker-drawer-open.wav", Sound.class);
			assetManager.load("audio/sounds/wicker-drawer-close.wav", Sound.class);
			assetManager.load("audio/sounds/wicker-collect2.wav", Sound.class);

			assetManager.finishLoading();

			birdCollectSound = itemCollectedSound = assetManager.get("audio/sounds/bird-collect.wav", Sound.class);
			cisternFixSound = assetManager.get("audio/sounds/cistern-fix.wav", Sound.class);
			cisternLidRemoveSound = assetManager.get("audio/sounds/cistern-lid-remove.wav", Sound.class);
			metalPlateSound = allScrewsRemovedSound = assetManager.get("audio/sounds/metal-plate.wav", Sound.class);
			screwDrop2Sound = screwRemovedSound1 = assetManager.get("audio/sounds/screw-drop2.wav", Sound.class);
			screwDrop3Sound = screwRemovedSound2 = assetManager.get("audio/sounds/screw-drop3.wav", Sound.class);
			screwDrop4Sound = screwRemovedSound3 = assetManager.get("audio/sounds/screw-drop4.wav", Sound.class);
			toiletFlushFailSound = assetManager.get("audio/sounds/toilet-flush-fail.wav", Sound.class);
			toiletRemoveSlopSound = sfxCollect = assetManager.get("audio/sounds/toilet-remove-slop.wav", Sound.class);
			wickerDrawerOpenSound = assetManager.get("audio/sounds/wicker-drawer-open.wav", Sound.class);
			wickerDrawerCloseSound = closeSound = assetManager.get("audio/sounds/wicker-drawer-close.wav", Sound.class);
			wickerCollect2Sound = pickUpSound = assetManager.get("audio/sounds/wicker-collect2.wav", Sound.class);

			cisternLoaded = true;
		}
	}

	/**
	 * chimebar.wav is shared with the car unlock group.
	 */
	public void loadChimeSounds() {
		if (chimesLoaded) return;

		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/chimebar.wav", Sound.class);
			assetManager.load("audio/sounds/chimebartriple.wav", Sound.class);
			assetManager.load("audio/sounds/chimes.wav", Sound.class);
			assetManager.load("audio/sounds/chimestriple.wav", Sound.class);
			assetManager.load("audio/sounds/door-slide-down-muffled.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-runners2-open1.wav", Sound.class);
			assetManager.load("audio/sounds/drawer-runners2-open3.wav", Sound.class);
			assetManager.load("audio/sounds/frog2.wav", Sound.class);
			assetManager.load("audio/sounds/frogtriple.wav", Sound.class);
			assetManager.load("audio/sounds/latchbox-collect.wav", Sound.class);
			assetManager.load("audio/sounds/reset-button.wav", Sound.class);

			assetManager.finishLoading();

			// chimebarAltSound and chimebarSound are the same object whenever the car unlock group
			// is also loaded.
			chimebarAltSound = assetManager.get("audio/sounds/chimebar.wav", Sound.class);
			chimebarTripleSound = assetManager.get("audio/sounds/chimebartriple.wav", Sound.class);
			chimesSound = assetManager.get("audio/sounds/chimes.wav", Sound.class);
			chimesTripleSound = assetManager.get("audio/sounds/chimestriple.wav", Sound.class);
			doorSlideDownMuffledSound = assetManager.get("audio/sounds/door-slide-down-muffled.wav", Sound.class);
			drawerRunners2Open1Sound = assetManager.get("audio/sounds/drawer-runners2-open1.wav", Sound.class);
			drawerRunners2Open3Sound = assetManager.get("audio/sounds/drawer-runners2-open3.wav", Sound.class);
			frog2Sound = frogSound = assetManager.get("audio/sounds/frog2.wav", Sound.class);
			frogTripleSound = assetManager.get("audio/sounds/frogtriple.wav", Sound.class);
			latchboxCollectSound = assetManager.get("audio/sounds/latchbox-collect.wav", Sound.class);
			resetButtonSound = resetSound = assetManager.get("audio/sounds/reset-button.wav", Sound.class);

			chimesLoaded = true;
		}
	}

	/**
	 * Loads the two page-turn Sounds behind paperTurnLoaded.
	 */
	public void loadPaperTurnSounds() {
		if (paperTurnLoaded) return;

		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/paper-turn3.wav", Sound.class);
			assetManager.load("audio/sounds/paper-turn8.wav", Sound.class);

			assetManager.finishLoading();

			paperTurn3Sound = assetManager.get("audio/sounds/paper-turn3.wav", Sound.class);
			paperTurn8Sound = assetManager.get("audio/sounds/paper-turn8.wav", Sound.class);

			paperTurnLoaded = true;
		}
	}

	/**
	 * Loads the arrow click, arrow box and cloth key Sounds behind arrowLoaded.
	 */
	public void loadArrowSounds() {
		if (arrowLoaded) return;

		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/arrow-click.wav", Sound.class);
			assetManager.load("audio/sounds/arrowbox-open.wav", Sound.class);
			assetManager.load("audio/sounds/key-collect-cloth2.wav", Sound.class);

			assetManager.finishLoading();

			arrowClickSound = assetManager.get("audio/sounds/arrow-click.wav", Sound.class);
			arrowboxOpenSound = assetManager.get("audio/sounds/arrowbox-open.wav", Sound.class);
			keyCollectCloth2Sound = assetManager.get("audio/sounds/key-collect-cloth2.wav", Sound.class);

			arrowLoaded = true;
		}
	}

	/**
	 * Loads the cloth key, latch box and two metal latch Sounds behind latchLoaded.
	 */
	public void loadLatchSounds() {
		if (latchLoaded) return;

		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/key-collect-cloth1.wav", Sound.class);
			assetManager.load("audio/sounds/latchbox-open.wav", Sound.class);
			assetManager.load("audio/sounds/metal-latch-close.wav", Sound.class);
			assetManager.load("audio/sounds/metal-latch-open.wav", Sound.class);

			assetManager.finishLoading();

			keyCollectCloth1Sound = assetManager.get("audio/sounds/key-collect-cloth1.wav", Sound.class);
			latchboxOpenSound = assetManager.get("audio/sounds/latchbox-open.wav", Sound.class);
			metalLatchCloseSound = assetManager.get("audio/sounds/metal-latch-close.wav", Sound.class);
			metalLatchOpenSound = assetManager.get("audio/sounds/metal-latch-open.wav", Sound.class);

			latchLoaded = true;
		}
	}

	/**
	 * A single-file group with its own flag, separate from the main bureau group.
	 */
	public void loadBureauCloseSound() {
		if (bureauCloseLoaded) return;

		if (game.soundSettings.soundOn) {
			assetManager.load("audio/sounds/bureau-close.wav", Sound.class);

			assetManager.finishLoading();

			bureauCloseSound = screen38BackSound = assetManager.get("audio/sounds/bureau-close.wav", Sound.class);

			bureauCloseLoaded = true;
		}
	}

	public void unloadCarUnlockSounds() {
		if (soundScreenLoaded) {
			// Each shared Sound is disposed here only when the other group that loaded the same
			// file is not loaded.
			if (carUnlockSound != null && !carLoaded) carUnlockSound.dispose();
			if (chimebarSound != null && !chimesLoaded) chimebarSound.dispose();
			// The unload calls run regardless of the dispose guards, so the manager drops this
			// group's hold on both files either way.
			assetManager.unload("audio/sounds/chimebar.wav");
			assetManager.unload("audio/sounds/car-unlock.wav");
			soundScreenLoaded = false;
		}
	}

	/**
	 * Disposes the open and drive Sounds directly; the shared unlock Sound only if the car unlock
	 * group is no longer loaded.
	 */
	public void unloadCarDriveSounds() {
		if (carLoaded) {
			if (carOpenSound != null) carOpenSound.dispose();
			if (carUnlockAltSound != null && !soundScreenLoaded) carUnlockAltSound.dispose();
			if (carDriveSound != null) carDriveSound.dispose();
			assetManager.unload("audio/sounds/car-open2.wav");
			assetManager.unload("audio/sounds/car-unlock.wav");
			assetManager.unload("audio/sounds/drive.wav");
			carLoaded = false;
		}
	}

	/**
	 * Disposes through the first name of each pair only, since both names refer to the same Sound.
	 */
	public void unloadKeypadSounds() {
		if (keypadLoaded) {
			if (beepSound != null) beepSound.dispose();
			if (beepFailSound != null) beepFailSound.dispose();
			if (frontDoorLatchOpenSound != null) frontDoorLatchOpenSound.dispose();
			if (keypad1InSound != null) keypad1InSound.dispose();
			if (keypad1OutSound != null) keypad1OutSound.dispose();
			if (keypad5InSound != null) keypad5InSound.dispose();
			if (keypad5OutSound != null) keypad5OutSound.dispose();
			if (keypad6InSound != null) keypad6InSound.dispose();
			if (keypad6OutSound != null) keypad6OutSound.dispose();
			if (letterboxCloseSound != null) letterboxCloseSound.dispose();
			if (letterboxOpenSound != null) letterboxOpenSound.dispose();
			assetManager.unload("audio/sounds/beep.wav");
			assetManager.unload("audio/sounds/beep-fail.wav");
			assetManager.unload("audio/sounds/front-door-latch-open.wav");
			assetManager.unload("audio/sounds/keypad1-in.wav");
			assetManager.unload("audio/sounds/keypad1-out.wav");
			assetManager.unload("audio/sounds/keypad5-in.wav");
			assetManager.unload("audio/sounds/keypad5-out.wav");
			assetManager.unload("audio/sounds/keypad6-in.wav");
			assetManager.unload("audio/sounds/keypad6-out.wav");
			assetManager.unload("audio/sounds/letterbox-close.wav");
			assetManager.unload("audio/sounds/letterbox-open.wav");
			keypadLoaded = false;
		}
	}

	/**
	 * The seven ladder Sounds are disposed and their paths unloaded in matching order.
	 */
	public void unloadLadderSounds() {
		if (ladderLoaded) {

			if (battensRemoveSound != null) battensRemoveSound.dispose();
			if (nutAndBoltSound != null) nutAndBoltSound.dispose();
			if (openLadderSound != null) openLadderSound.dispose();
			if (padlockClatterSound != null) padlockClatterSound.dispose();
			if (ladderClimbDownSound != null) ladderClimbDownSound.dispose();
			if (ladderClimbSound != null) ladderClimbSound.dispose();
			if (windingKeyCollectSound != null) windingKeyCollectSound.dispose();
			assetManager.unload("audio/sounds/battens-remove.wav");
			assetManager.unload("audio/sounds/nut-and-bolt.wav");
			assetManager.unload("audio/sounds/open-ladder.wav");
			assetManager.unload("audio/sounds/padlock-clatter.wav");
			assetManager.unload("audio/sounds/ladder-climb-down.wav");
			assetManager.unload("audio/sounds/ladder-climb.wav");
			assetManager.unload("audio/sounds/winding-key-collect.wav");
			ladderLoaded = false;
		}
	}

	/**
	 * Disposes the cushion group's Sounds; paperCollectSound is spared while the bureau group
	 * still holds it.
	 */
	public void unloadCushionSounds() {
		if (cushionLoaded) {
			if (cushionDownSound != null) cushionDownSound.dispose();
			if (cushionUpSound != null) cushionUpSound.dispose();
			if (musicBoxSound != null) musicBoxSound.dispose();
			// For example with both groups loaded, unloading the cushion group first skips this
			// dispose, and the later bureau unload sees cushionLoaded false and disposes it.
			if (paperCollectSound != null && !bureauLoaded) paperCollectSound.dispose();
			if (paperFromCoalsSound != null) paperFromCoalsSound.dispose();
			if (puzzleboxRotateSound != null) puzzleboxRotateSound.dispose();
			if (woodenPieceInsert11Sound != null) woodenPieceInsert11Sound.dispose();
			if (woodenPieceInsert17Sound != null) woodenPieceInsert17Sound.dispose();
			if (woodenPieceInsert18Sound != null) woodenPieceInsert18Sound.dispose();

			if (drawerWoodenClose2Sound != null) drawerWoodenClose2Sound.dispose();
			if (drawerWoodenOpen1Sound != null) drawerWoodenOpen1Sound.dispose();
			if (drawerWoodenOpen2Sound != null) drawerWoodenOpen2Sound.dispose();
			if (drawerWoodenOpen3Sound != null) drawerWoodenOpen3Sound.dispose();
			if (windingHandleCollectSound != null) windingHandleCollectSound.dispose();
			if (woodenPieceOffCushionSound != null) woodenPieceOffCushionSound.dispose();
			assetManager.unload("audio/sounds/cushion-down.wav");
			assetManager.unload("audio/sounds/cushion-up.wav");
			assetManager.unload("audio/sounds/drawer-wooden-close2.wav");
			assetManager.unload("audio/sounds/drawer-wooden-open1.wav");
			assetManager.unload("audio/sounds/drawer-wooden-open2.wav");
			assetManager.unload("audio/sounds/drawer-wooden-open3.wav");
			assetManager.unload("audio/sounds/music-box.wav");
			assetManager.unload("audio/sounds/paper-collect2.wav");
			assetManager.unload("audio/sounds/paper-from-coals.wav");
			assetManager.unload("audio/sounds/puzzlebox-rotate.wav");
			assetManager.unload("audio/sounds/winding-handle-collect.wav");
			assetManager.unload("audio/sounds/wooden-piece-insert11.wav");
			assetManager.unload("audio/sounds/wooden-piece-insert17.wav");
			assetManager.unload("audio/sounds/wooden-piece-insert18.wav");
			assetManager.unload("audio/sounds/wooden-piece-off-cushion.wav");
			cushionLoaded = false;
		}
	}

	/**
	 * Releases the five desk Sounds and clears deskLoaded.
	 */
	public void unloadDeskSounds() {
		if (deskLoaded) {
			if (deskDrawerUnlockSound != null) deskDrawerUnlockSound.dispose();
			if (drawerCloseRunners2Sound != null) drawerCloseRunners2Sound.dispose();
			if (drawerOpenRunners6Sound != null) drawerOpenRunners6Sound.dispose();
			if (fuseCollectSound != null) fuseCollectSound.dispose();
			if (keyCollect1Sound != null) keyCollect1Sound.dispose();
			assetManager.unload("audio/sounds/desk-drawer-unlock.wav");
			assetManager.unload("audio/sounds/drawer-close-runners2.wav");
			assetManager.unload("audio/sounds/drawer-open-runners6.wav");
			assetManager.unload("audio/sounds/fuse-collect.wav");
			assetManager.unload("audio/sounds/key-collect1.wav");
			deskLoaded = false;
		}
	}

	/**
	 * Releases the five handle and switch Sounds and clears handleLoaded.
	 */
	public void unloadHandleSounds() {
		if (handleLoaded) {
			if (handleMetalTurn3Sound != null) handleMetalTurn3Sound.dispose();
			if (handleMetalTurn5Sound != null) handleMetalTurn5Sound.dispose();
			if (handleMetalTurn11Sound != null) handleMetalTurn11Sound.dispose();
			if (switchToggle1Sound != null) switchToggle1Sound.dispose();
			if (switchToggle2Sound != null) switchToggle2Sound.dispose();
			assetManager.unload("audio/sounds/handle-metal-turn3.wav");
			assetManager.unload("audio/sounds/handle-metal-turn5.wav");
			assetManager.unload("audio/sounds/handle-metal-turn11.wav");
			assetManager.unload("audio/sounds/switch-toggle1.wav");
			assetManager.unload("audio/sounds/switch-toggle2.wav");
			handleLoaded = false;
		}
	}

	/**
	 * Releases the bureau group; paperCollectSound is kept if the cushion group is still loaded.
	 */
	public void unloadBureauSounds() {
		if (bureauLoaded) {
			if (bureauDoorCloseSound != null) bureauDoorCloseSound.dispose();
			if (bureauDoorOpenSound != null) bureauDoorOpenSound.dispose();
			if (bureauKeyUnlockSound != null) bureauKeyUnlockSound.dispose();
			if (bureauOpenSound != null) bureauOpenSound.dispose();
			if (bureauUnlockSound != null) bureauUnlockSound.dispose();
			if (drawerSmallWoodenOpen3Sound != null) drawerSmallWoodenOpen3Sound.dispose();
			if (drawerSmallWoodenOpen4Sound != null) drawerSmallWoodenOpen4Sound.dispose();
			if (drawerSmallWoodenOpen5Sound != null) drawerSmallWoodenOpen5Sound.dispose();
			if (drawerSmallWoodenOpen6Sound != null) drawerSmallWoodenOpen6Sound.dispose();

			if (pad1Sound != null) pad1Sound.dispose();
			if (pad2Sound != null) pad2Sound.dispose();
			if (pad3Sound != null) pad3Sound.dispose();
			if (pad4Sound != null) pad4Sound.dispose();
			if (pad5Sound != null) pad5Sound.dispose();
			// The counterpart of the guard in unloadCushionSounds, so whichever of the two groups
			// is unloaded second performs this dispose.
			if (paperCollectSound != null && !cushionLoaded) paperCollectSound.dispose();
			if (wirecuttersCollectSound != null) wirecuttersCollectSound.dispose();
			if (woodenPieceOffWoodSound != null) woodenPieceOffWoodSound.dispose();
			if (nutBoltCollectSound != null) nutBoltCollectSound.dispose();
			assetManager.unload("audio/sounds/bureau-door-close.wav");
			assetManager.unload("audio/sounds/bureau-door-open.wav");
			assetManager.unload("audio/sounds/bureau-key-unlock.wav");
			assetManager.unload("audio/sounds/bureau-open.wav");
			assetManager.unload("audio/sounds/bureau-unlock.wav");
			assetManager.unload("audio/sounds/drawer-small-wooden-open3.wav");
			assetManager.unload("audio/sounds/drawer-small-wooden-open4.wav");
			assetManager.unload("audio/sounds/drawer-small-wooden-open5.wav");
			assetManager.unload("audio/sounds/drawer-small-wooden-open6.wav");
			assetManager.unload("audio/sounds/pad1.wav");
			assetManager.unload("audio/sounds/pad2.wav");
			assetManager.unload("audio/sounds/pad3.wav");
			assetManager.unload("audio/sounds/pad4.wav");
			assetManager.unload("audio/sounds/pad5.wav");
			assetManager.unload("audio/sounds/paper-collect2.wav");
			assetManager.unload("audio/sounds/wirecutters-collect.wav");
			assetManager.unload("audio/sounds/wooden-piece-off-wood.wav");
			assetManager.unload("audio/sounds/nutboltcollect.wav");
			bureauLoaded = false;
		}
	}

	/**
	 * Releases the fifteen kitchen Sounds through their first names.
	 */
	public void unloadKitchenSounds() {
		if (kitchenLoaded) {
			if (consumerUnitOpenSound != null) consumerUnitOpenSound.dispose();
			if (consumerUnitTriggerOffSound != null) consumerUnitTriggerOffSound.dispose();
			if (cupboardDoorClose3Sound != null) cupboardDoorClose3Sound.dispose();
			if (cupboardDoorClose8Sound != null) cupboardDoorClose8Sound.dispose();
			if (cupboardDoorOpen2Sound != null) cupboardDoorOpen2Sound.dispose();
			if (cupboardUpperOpen1Sound != null) cupboardUpperOpen1Sound.dispose();
			if (drawerKitchenClose1Sound != null) drawerKitchenClose1Sound.dispose();
			if (drawerKitchenClose2Sound != null) drawerKitchenClose2Sound.dispose();
			if (drawerKitchenOpen1Sound != null) drawerKitchenOpen1Sound.dispose();
			if (drawerKitchenOpen2Sound != null) drawerKitchenOpen2Sound.dispose();
			if (fishsliceCollectSound != null) fishsliceCollectSound.dispose();
			if (plasticSwitch7Sound != null) plasticSwitch7Sound.dispose();
			if (plasticSwitch8Sound != null) plasticSwitch8Sound.dispose();
			if (rubberGlovesSound != null) rubberGlovesSound.dispose();
			if (tapSqueak4Sound != null) tapSqueak4Sound.dispose();
			assetManager.unload("audio/sounds/consumer-unit-open.wav");
			assetManager.unload("audio/sounds/consumer-unit-trigger-off.wav");
			assetManager.unload("audio/sounds/cupboard-door-close3.wav");
			assetManager.unload("audio/sounds/cupboard-door-close8.wav");
			assetManager.unload("audio/sounds/cupboard-door-open2.wav");
			assetManager.unload("audio/sounds/cupboard-upper-open1.wav");
			assetManager.unload("audio/sounds/drawer-kitchen-close1.wav");
			assetManager.unload("audio/sounds/drawer-kitchen-close2.wav");
			assetManager.unload("audio/sounds/drawer-kitchen-open1.wav");
			assetManager.unload("audio/sounds/drawer-kitchen-open2.wav");
			assetManager.unload("audio/sounds/fishslice-collect.wav");
			assetManager.unload("audio/sounds/plastic-switch7.wav");
			assetManager.unload("audio/sounds/plastic-switch8.wav");
			assetManager.unload("audio/sounds/rubber-gloves.wav");
			assetManager.unload("audio/sounds/tap-squeak4.wav");
			kitchenLoaded = false;
		}
	}

	/**
	 * Releases the five cupboard Sounds and clears cupboardLoaded.
	 */
	public void unloadCupboardSounds() {
		if (cupboardLoaded) {
			if (cupboardDoorClose02Sound != null) cupboardDoorClose02Sound.dispose();
			if (cupboardDoorOpen07Sound != null) cupboardDoorOpen07Sound.dispose();

			if (paperCollect01Sound != null) paperCollect01Sound.dispose();
			if (woodenDrawerOpen01Sound != null) woodenDrawerOpen01Sound.dispose();
			if (screwdriverOffPaperSound != null) screwdriverOffPaperSound.dispose();

			assetManager.unload("audio/sounds/cupboard-door-close02.wav");
			assetManager.unload("audio/sounds/cupboard-door-open07.wav");
			assetManager.unload("audio/sounds/paper-collect01.wav");
			assetManager.unload("audio/sounds/wooden-drawer-open01.wav");
			assetManager.unload("audio/sounds/screwdriver-off-paper.wav");
			cupboardLoaded = false;
		}
	}

	/**
	 * Releases the manhole group; the shared unscrew Sound waits for the fusebox group to be
	 * unloaded too.
	 */
	public void unloadManholeSounds() {
		if (manholeLoaded) {
			if (buttonUpDownSound != null) buttonUpDownSound.dispose();
			if (doorSlideDownSound != null) doorSlideDownSound.dispose();
			if (doorSlideUpSound != null) doorSlideUpSound.dispose();
			if (manhole4Sound != null) manhole4Sound.dispose();
			if (lastPuzzleHandle2Sound != null) lastPuzzleHandle2Sound.dispose();
			if (lastPuzzleKeySound != null) lastPuzzleKeySound.dispose();
			if (mhSwitch1Sound != null) mhSwitch1Sound.dispose();
			if (mhSwitch2Sound != null) mhSwitch2Sound.dispose();
			if (stairsMetalDownSound != null) stairsMetalDownSound.dispose();
			if (stairsMetalUpSound != null) stairsMetalUpSound.dispose();
			// For example with the fusebox group still loaded this dispose is skipped and
			// unloadFuseboxSounds performs it later.
			if (unscrewPlasticSound != null && !fuseboxLoaded) unscrewPlasticSound.dispose();
			assetManager.unload("audio/sounds/button-up-down.wav");
			assetManager.unload("audio/sounds/door-slide-down.wav");
			assetManager.unload("audio/sounds/door-slide-up.wav");
			assetManager.unload("audio/sounds/manhole4.wav");
			assetManager.unload("audio/sounds/last-puzzle-handle2.wav");
			assetManager.unload("audio/sounds/last-puzzle-key.wav");
			assetManager.unload("audio/sounds/mh-switch1.wav");
			assetManager.unload("audio/sounds/mh-switch2.wav");
			assetManager.unload("audio/sounds/stairs-metal-down.wav");
			assetManager.unload("audio/sounds/stairs-metal-up.wav");
			assetManager.unload("audio/sounds/unscrew-plastic.wav");
			manholeLoaded = false;
		}
	}

	/**
	 * Releases the seven book Sounds and clears bookLoaded.
	 */
	public void unloadBookSounds() {
		if (bookLoaded) {
			if  (bookOffShelfOpen3Sound != null) bookOffShelfOpen3Sound.dispose();
			if (bookReplaceOnShelf02Sound != null) bookReplaceOnShelf02Sound.dispose();
			if (bookReplaceOnShelf03Sound != null) bookReplaceOnShelf03Sound.dispose();
			if (bookOpenOffBook2Sound != null) bookOpenOffBook2Sound.dispose();
			if (bookOpenOffBook3Sound != null) bookOpenOffBook3Sound.dispose();
			if (bookCloseOnBook6Sound != null) bookCloseOnBook6Sound.dispose();
			if (keyCollectBookSound != null) keyCollectBookSound.dispose();

			assetManager.unload("audio/sounds/book-off-shelf-open3.wav");
			assetManager.unload("audio/sounds/book-replace-on-shelf02.wav");
			assetManager.unload("audio/sounds/book-replace-on-shelf03.wav");
			assetManager.unload("audio/sounds/book-open-off-book2.wav");
			assetManager.unload("audio/sounds/book-open-off-book3.wav");
			assetManager.unload("audio/sounds/book-close-on-book6.wav");
			assetManager.unload("audio/sounds/key-collect-book.wav");

			bookLoaded = false;
		}
	}

	/**
	 * Releases the two interior door Sounds and clears doorInteriorLoaded.
	 */
	public void unloadDoorSounds() {
		if (doorInteriorLoaded) {
			if (doorInteriorOpenSound != null) doorInteriorOpenSound.dispose();
			if (doorInteriorUnlockSound != null) doorInteriorUnlockSound.dispose();
		
			assetManager.unload("audio/sounds/door-interior-open.wav");
			assetManager.unload("audio/sounds/door-interior-unlock.wav");
		
			doorInteriorLoaded = false;
		}
	}

	/**
	 * Releases the seven ceramic group Sounds and clears ceramicLoaded.
	 */
	public void unloadCeramicSounds() {
		if (ceramicLoaded) {
			if (ceramicInsertSound != null) ceramicInsertSound.dispose();
			if (ceramicInsert2Sound != null) ceramicInsert2Sound.dispose();
			if (drawerWhiteOpen2Sound != null) drawerWhiteOpen2Sound.dispose();
			if (drawerWhiteOpen4Sound != null) drawerWhiteOpen4Sound.dispose();
			if (hedgehogboxOpenSound != null) hedgehogboxOpenSound.dispose();
			if (hedgehogCollectSound != null) hedgehogCollectSound.dispose();
			if (rollerblindSound != null) rollerblindSound.dispose();

			assetManager.unload("audio/sounds/ceramic-insert.wav");
			assetManager.unload("audio/sounds/ceramic-insert2.wav");
			assetManager.unload("audio/sounds/drawer-white-open2.wav");
			assetManager.unload("audio/sounds/drawer-white-open4.wav");
			assetManager.unload("audio/sounds/hedgehogbox-open.wav");
			assetManager.unload("audio/sounds/hedgehog-collect.wav");
			assetManager.unload("audio/sounds/rollerblind.wav");

			ceramicLoaded = false;
		}
	}

	/**
	 * Releases the cardboard group; the shared coathanger Sound waits while the wardrobe group is
	 * still loaded.
	 */
	public void unloadCardboardSounds() {
		if (cardboardLoaded) {
			if (cardboardBoxOpen2Sound != null) cardboardBoxOpen2Sound.dispose();
			if (cardboardBoxClose2Sound != null) cardboardBoxClose2Sound.dispose();

			if (ceramicCollectCardboardSound != null) ceramicCollectCardboardSound.dispose();
			// The same guard appears in unloadWardrobeSounds with cardboardLoaded, so the group
			// unloaded second does the dispose.
			if (coathangerCollectSound != null && !wardrobeLoaded) coathangerCollectSound.dispose();

			assetManager.unload("audio/sounds/cardboard-box-close2.wav");
			assetManager.unload("audio/sounds/cardboard-box-open2.wav");
			assetManager.unload("audio/sounds/ceramic-collect-cardboard.wav");
			assetManager.unload("audio/sounds/coathanger-collect.wav");

			cardboardLoaded = false;
		}
	}

	/**
	 * Releases the ten chest Sounds and clears chestLoaded.
	 */
	public void unloadChestSounds() {
		if (chestLoaded) {
			if (chestOpenSound != null) chestOpenSound.dispose();
			if (chestCloseSound != null) chestCloseSound.dispose();
			if (chestPanelOpenSound != null) chestPanelOpenSound.dispose();
			if (dialLargeRotate5Sound != null) dialLargeRotate5Sound.dispose();
			if (dialLargeRotate6Sound != null) dialLargeRotate6Sound.dispose();
			if (dialLargeRotate8Sound != null) dialLargeRotate8Sound.dispose();
			if (laminatedCardPlaceSound != null) laminatedCardPlaceSound.dispose();
			if (screwdriverFromChestSound != null) screwdriverFromChestSound.dispose();
			if (spannerFromChestSound != null) spannerFromChestSound.dispose();
			if (woodenPieceFromChestSound != null) woodenPieceFromChestSound.dispose();

			assetManager.unload("audio/sounds/chest-open.wav");
			assetManager.unload("audio/sounds/chest-close.wav");
			assetManager.unload("audio/sounds/chest-panel-open.wav");
			assetManager.unload("audio/sounds/dial-large-rotate5.wav");
			assetManager.unload("audio/sounds/dial-large-rotate6.wav");
			assetManager.unload("audio/sounds/dial-large-rotate8.wav");
			assetManager.unload("audio/sounds/laminated-card-place.wav");
			assetManager.unload("audio/sounds/screwdriver-from-chest.wav");
			assetManager.unload("audio/sounds/spanner-from-chest.wav");
			assetManager.unload("audio/sounds/wooden-piece-from-chest.wav");

			chestLoaded = false;
		}
	}

	/**
	 * Releases the fusebox group; the shared unscrew Sound is disposed here only when the manhole
	 * group is no longer loaded.
	 */
	public void unloadFuseboxSounds() {
		if (fuseboxLoaded) {
			if (fuseboxCloseSound != null) fuseboxCloseSound.dispose();
			if (fuseboxOpenSound != null) fuseboxOpenSound.dispose();
			if (fuseCoverRemoveSound != null) fuseCoverRemoveSound.dispose();
			if (keyCollectFromPlasticSound != null) keyCollectFromPlasticSound.dispose();
			if (rotateHandleSound != null) rotateHandleSound.dispose();
			if (switchSocketOffSound != null) switchSocketOffSound.dispose();
			if (switchSocketOnSound != null) switchSocketOnSound.dispose();
			if (fuseInsertSound != null) fuseInsertSound.dispose();
			if (fuseRemoveSound != null) fuseRemoveSound.dispose();
			if (fuseUnscrewPlasticSound != null && !manholeLoaded) fuseUnscrewPlasticSound.dispose();
			if (windingHandleInsertSound != null) windingHandleInsertSound.dispose();

			assetManager.unload("audio/sounds/fusebox-open.wav");
			assetManager.unload("audio/sounds/fusebox-close.wav");
			assetManager.unload("audio/sounds/key-collect-from-plastic.wav");
			assetManager.unload("audio/sounds/rotate-handle.wav");
			assetManager.unload("audio/sounds/switch-socket-off.wav");
			assetManager.unload("audio/sounds/switch-socket-on.wav");
			assetManager.unload("audio/sounds/fuse-cover-remove.wav");
			assetManager.unload("audio/sounds/fuse-insert.wav");
			assetManager.unload("audio/sounds/fuse-remove.wav");
			assetManager.unload("audio/sounds/unscrew-plastic.wav");
			assetManager.unload("audio/sounds/winding-handle-insert.wav");

			fuseboxLoaded = false;
		}
	}

	/**
	 * Releases the four combination box Sounds and clears combiLoaded.
	 */
	public void unloadCombiSounds() {
		if (combiLoaded) {
			if (ceramicCollectSound != null) ceramicCollectSound.dispose();
			if (combidialSound != null) combidialSound.dispose();
			if (combiboxFailOpenSound != null) combiboxFailOpenSound.dispose();
			if (combiboxOpenSound != null) combiboxOpenSound.dispose();

			assetManager.unload("audio/sounds/ceramic-collect.wav");
			assetManager.unload("audio/sounds/combidial.wav");
			assetManager.unload("audio/sounds/combibox-fail-open.wav");
			assetManager.unload("audio/sounds/combibox-open.wav");

			combiLoaded = false;
		}
	}

	/**
	 * Releases the wardrobe group; the coathanger Sound is disposed only when the cardboard group
	 * is no longer loaded.
	 */
	public void unloadWardrobeSounds() {
		if (wardrobeLoaded) {
			if (coathangerCollectSound != null && !cardboardLoaded) coathangerCollectSound.dispose();
			if (drawerWardrobeClose1Sound != null) drawerWardrobeClose1Sound.dispose();
			if (drawerWardrobeClose2Sound != null) drawerWardrobeClose2Sound.dispose();
			if (drawerWardrobeOpen1Sound != null) drawerWardrobeOpen1Sound.dispose();
			if (drawerWardrobeOpen2Sound != null) drawerWardrobeOpen2Sound.dispose();
			if (keyCollectPocketSound != null) keyCollectPocketSound.dispose();
			if (knockSound != null) knockSound.dispose();
			if (laminatedCollectSound != null) laminatedCollectSound.dispose();
			if (paperLiningTurnBackSound != null) paperLiningTurnBackSound.dispose();
			if (pocket1Sound != null) pocket1Sound.dispose();
			if (wardrobeCloseSound != null) wardrobeCloseSound.dispose();
			if (wardrobeOpenSound != null) wardrobeOpenSound.dispose();

			assetManager.unload("audio/sounds/coathanger-collect.wav");
			assetManager.unload("audio/sounds/drawer-wardrobe-close1.wav");
			assetManager.unload("audio/sounds/drawer-wardrobe-close2.wav");
			assetManager.unload("audio/sounds/drawer-wardrobe-open1.wav");
			assetManager.unload("audio/sounds/drawer-wardrobe-open2.wav");
			assetManager.unload("audio/sounds/key-collect-pocket.wav");
			assetManager.unload("audio/sounds/knock.wav");
			assetManager.unload("audio/sounds/laminated-collect.wav");
			assetManager.unload("audio/sounds/paper-lining-turn-back.wav");
			assetManager.unload("audio/sounds/pocket1.wav");
			assetManager.unload("audio/sounds/wardrobe-close.wav");
			assetManager.unload("audio/sounds/wardrobe-open.wav");

			wardrobeLoaded = false;
		}
	}

	/**
	 * Releases the twelve cistern Sounds and clears cisternLoaded.
	 */
	public void unloadCisternSounds() {
		if (cisternLoaded) {
			if (birdCollectSound != null) birdCollectSound.dispose();
			if (cisternFixSound != null) cisternFixSound.dispose();
			if (cisternLidRemoveSound != null) cisternLidRemoveSound.dispose();
			if (metalPlateSound != null) metalPlateSound.dispose();
			if (screwDrop2Sound != null) screwDrop2Sound.dispose();
			if (screwDrop3Sound != null) screwDrop3Sound.dispose();
			if (screwDrop4Sound != null) screwDrop4Sound.dispose();
			if (toiletFlushFailSound != null) toiletFlushFailSound.dispose();
			if (toiletRemoveSlopSound != null) toiletRemoveSlopSound.dispose();
			if (wickerDrawerOpenSound != null) wickerDrawerOpenSound.dispose();
			if (wickerDrawerCloseSound != null) wickerDrawerCloseSound.dispose();
			if (wickerCollect2Sound != null) wickerCollect2Sound.dispose();

			assetManager.unload("audio/sounds/bird-collect.wav");
			assetManager.unload("audio/sounds/cistern-fix.wav");
			assetManager.unload("audio/sounds/cistern-lid-remove.wav");
			assetManager.unload("audio/sounds/metal-plate.wav");
			assetManager.unload("audio/sounds/screw-drop2.wav");
			assetManager.unload("audio/sounds/screw-drop3.wav");
			assetManager.unload("audio/sounds/screw-drop4.wav");
			assetManager.unload("audio/sounds/toilet-flush-fail.wav");
			assetManager.unload("audio/sounds/toilet-remove-slop.wav");
			assetManager.unload("audio/sounds/wicker-drawer-open.wav");
			assetManager.unload("audio/sounds/wicker-drawer-close.wav");
			assetManager.unload("audio/sounds/wicker-collect2.wav");

			cisternLoaded = false;
		}
	}

	/**
	 * Releases the chime group; the chime bar Sound is spared while the car unlock group still
	 * holds it.
	 */
	public void unloadChimeSounds() {
		if (chimesLoaded) {
			// Checks soundScreenLoaded, the flag that loadCarUnlockSounds sets, because that group
			// also loads chimebar.wav.
			if (chimebarAltSound != null && !soundScreenLoaded) chimebarAltSound.dispose();
			if (chimebarTripleSound != null) chimebarTripleSound.dispose();
			if (chimesSound != null) chimesSound.dispose();
			if (chimesTripleSound != null) chimesTripleSound.dispose();
			if (doorSlideDownMuffledSound != null) doorSlideDownMuffledSound.dispose();
			if (drawerRunners2Open1Sound != null) drawerRunners2Open1Sound.dispose();
			if (drawerRunners2Open3Sound != null) drawerRunners2Open3Sound.dispose();
			if (frog2Sound != null) frog2Sound.dispose();
			if (frogTripleSound != null) frogTripleSound.dispose();
			if (latchboxCollectSound != null) latchboxCollectSound.dispose();
			if (resetButtonSound != null) resetButtonSound.dispose();

			assetManager.unload("audio/sounds/chimebar.wav");
			assetManager.unload("audio/sounds/chimebartriple.wav");
			assetManager.unload("audio/sounds/chimes.wav");
			assetManager.unload("audio/sounds/chimestriple.wav");
			assetManager.unload("audio/sounds/door-slide-down-muffled.wav");
			assetManager.unload("audio/sounds/drawer-runners2-open1.wav");
			assetManager.unload("audio/sounds/drawer-runners2-open3.wav");
			assetManager.unload("audio/sounds/frog2.wav");
			assetManager.unload("audio/sounds/frogtriple.wav");
			assetManager.unload("audio/sounds/latchbox-collect.wav");
			assetManager.unload("audio/sounds/reset-button.wav");

			chimesLoaded = false;
		}
	}

	/**
	 * Releases the two page-turn Sounds and clears paperTurnLoaded.
	 */
	public void unloadPaperTurnSounds() {
		if (paperTurnLoaded) {
			if (paperTurn3Sound != null) paperTurn3Sound.dispose();
			if (paperTurn8Sound != null) paperTurn8Sound.dispose();

			assetManager.unload("audio/sounds/paper-turn3.wav");
			assetManager.unload("audio/sounds/paper-turn8.wav");

			paperTurnLoaded = false;
		}
	}

	/**
	 * Releases the three arrow group Sounds and clears arrowLoaded.
	 */
	public void unloadArrowSounds() {
		if (arrowLoaded) {
			if (arrowClickSound != null) arrowClickSound.dispose();
			if (arrowboxOpenSound != null) arrowboxOpenSound.dispose();
			if (keyCollectCloth2Sound != null) keyCollectCloth2Sound.dispose();

			assetManager.unload("audio/sounds/arrow-click.wav");
			assetManager.unload("audio/sounds/arrowbox-open.wav");
			assetManager.unload("audio/sounds/key-collect-cloth2.wav");

			arrowLoaded = false;
		}
	}

	/**
	 * Releases the four latch group Sounds and clears latchLoaded.
	 */
	public void unloadLatchSounds() {
		if (latchLoaded) {
			if (keyCollectCloth1Sound != null) keyCollectCloth1Sound.dispose();
			if (latchboxOpenSound != null) latchboxOpenSound.dispose();
			if (metalLatchCloseSound != null) metalLatchCloseSound.dispose();
			if (metalLatchOpenSound != null) metalLatchOpenSound.dispose();

			assetManager.unload("audio/sounds/key-collect-cloth1.wav");
			assetManager.unload("audio/sounds/latchbox-open.wav");
			assetManager.unload("audio/sounds/metal-latch-close.wav");
			assetManager.unload("audio/sounds/metal-latch-open.wav");

			latchLoaded = false;
		}
	}

	/**
	 * Releases the single bureau close Sound and clears its flag.
	 */
	public void unloadBureauCloseSound() {
		if (bureauCloseLoaded) {
			if (bureauCloseSound != null) bureauCloseSound.dispose();

			assetManager.unload("audio/sounds/bureau-close.wav");

			bureauCloseLoaded = false;
		}
	}

	/**
	 * Each group in the pairs that share a file is unloaded before its partner, so the shared
	 * Sound is disposed on the second call; for example unloadCarUnlockSounds skips the unlock
	 * Sound while carLoaded is true, then unloadCarDriveSounds sees soundScreenLoaded false and
	 * disposes it.
	 */
	public void unloadAllSounds() {
		unloadCarUnlockSounds();
		unloadCarDriveSounds();
		unloadKeypadSounds();
		unloadLadderSounds();
		unloadCushionSounds();
		unloadDeskSounds();
		unloadHandleSounds();
		unloadBureauSounds();
		unloadKitchenSounds();
		unloadCupboardSounds();
		unloadManholeSounds();
		unloadBookSounds();
		unloadDoorSounds();
		unloadCeramicSounds();
		unloadCardboardSounds();
		unloadChestSounds();
		unloadFuseboxSounds();
		unloadCombiSounds();
		unloadWardrobeSounds();
		unloadCisternSounds();
		unloadChimeSounds();
		unloadPaperTurnSounds();
		unloadArrowSounds();
		unloadLatchSounds();
		unloadBureauCloseSound();
	}

	/**
	 * Labels the flags group 0 to group 22 in the order the load methods are declared, starting
	 * from the car drive group, then adds the car unlock group by name.
	 */
	public void logLoadedGroups() {
		// Print each sound group's loaded flag to see what is still held in memory
		Gdx.app.log(TAG, "Sound Groups Loaded\n" +
				" Group 0: " + carLoaded + ", group 1: " + keypadLoaded + ", group 2: " + ladderLoaded +
				", group 3: " + cushionLoaded + ", group 4: " + deskLoaded + ", group 5: " + handleLoaded +
				", group 6: " + bureauLoaded + ", group 7: " + kitchenLoaded + ", group 8: " + cupboardLoaded +
				", group 9: " + manholeLoaded + ", group 10: " + bookLoaded + ", group 11: " + doorInteriorLoaded +
				", group 12: " + ceramicLoaded + ", group 13: " + cardboardLoaded + ", group 14: " + chestLoaded +
				", group 15: " + fuseboxLoaded + ", group 16: " + combiLoaded + ", group 17: " + wardrobeLoaded +
				", group 18: " + cisternLoaded + ", group 19: " + chimesLoaded + ", group 20: " + paperTurnLoaded +
				", group 21: " + arrowLoaded + ", group 22: " + latchLoaded + ", sound screen group: " + soundScreenLoaded);
		// getDiagnostics lists the assets the manager still holds, which can be checked against
		// the flags printed above.
		Gdx.app.log(TAG, assetManager.getDiagnostics()); // Log the current loaded asset summary
	}
}
