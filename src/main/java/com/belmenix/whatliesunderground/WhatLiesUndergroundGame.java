/*
 * Runs the game's libGDX application loop. create() builds the batches, two 1920x1200 fit
 * viewports, the HUD stage and its buttons, and the core managers, then starts the first screen
 * through the screen helper. changeScreen() records a pending nextScreen and, when a transition is
 * set, renders that screen into an off-screen frame buffer. render() then fades audio, advances
 * the transition each frame and makes nextScreen current once its time has run out. Each HUD
 * button gets one touch listener, a state setter that screens call with two flags and a target
 * screen number, and a handler that launches that target. Many public fields are aliases that
 * create() points at one shared batch, camera, viewport, stage, helper, audio or achievement
 * object.
 */
package com.belmenix.whatliesunderground;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.belmenix.core.AchievementManager;
import com.belmenix.core.AudioManager;
import com.belmenix.core.LabelFactory;
import com.belmenix.core.PendingScreenIds;
import com.belmenix.core.ScreenHelper;
import com.belmenix.dialogue.Dialogue;
import com.belmenix.gamestate.DisplaySettings;
import com.belmenix.gamestate.GameState;
import com.belmenix.gamestate.LanguageSettings;
import com.belmenix.inventory.InventoryScreen;
import com.belmenix.persistence.SaveManager;
import com.belmenix.platform.PlatformServices;
import com.belmenix.screens.SavableScreen;
import com.belmenix.screens.SplashScreen;
import com.belmenix.screens.transitions.Transition;
import com.belmenix.screens.transitions.TransitionFactory;
import com.belmenix.ui.AchievementPopup;
import com.belmenix.ui.Button;

/**
 * Acts as the application listener and owns the screen switching, frame-buffer transitions, HUD
 * navigation buttons and pause/resume handling of every listed sound. Screens reach shared objects
 * through its public fields. Many of those fields are aliases of one instance, so a change made
 * through any alias is seen through all of them.
 */
public class WhatLiesUndergroundGame extends Game implements ApplicationListener {
	
	/**
	 * True only when the game was built through the constructor that takes PlatformServices; the
	 * no-argument constructor leaves it false.
	 */
	public boolean fromConfig = false;
	/**
	 * Only debugMode has an initializer. create() copies its value into the other four flags, so
	 * changing debugMode after create() does not update them.
	 */
	public boolean debugMode = false, debug, debugRegions, debugOverlay, debugLogging;
	/**
	 * Every name on this line equals 1920, the virtual width used by both viewports, both cameras
	 * and both transition frame buffers, whatever the window size.
	 */
	public final int VIEW_WIDTH = 1920, WORLD_WIDTH = VIEW_WIDTH, SCREEN_WIDTH = VIEW_WIDTH, GAME_WIDTH = VIEW_WIDTH, gameWidth = VIEW_WIDTH, worldWidth = VIEW_WIDTH, VIRTUAL_SCREEN_WIDTH = VIEW_WIDTH, VIRTUAL_WIDTH = VIEW_WIDTH, LANDSCAPE_WIDTH = VIEW_WIDTH, STARTING_WIDTH = VIEW_WIDTH, CAMERA_WIDTH = VIEW_WIDTH, MAX_GAME_WIDTH = VIEW_WIDTH, WINDOW_WIDTH = VIEW_WIDTH, GAME_X_SIZE = VIEW_WIDTH, gameLogicalWidth = VIEW_WIDTH, gameWorldWidth = VIEW_WIDTH, renderWidth = VIEW_WIDTH, VIEWPORT_WIDTH = VIEW_WIDTH;
	/**
	 * Every name on this line equals 1200, the virtual height. With the 1920 width this gives the
	 * 16:10 area that the fit viewports letterbox into the window.
	 */
	public final int VIEW_HEIGHT = 1200, WORLD_HEIGHT = VIEW_HEIGHT, SCREEN_HEIGHT = VIEW_HEIGHT, gameHeight = VIEW_HEIGHT, GAME_HEIGHT = VIEW_HEIGHT, WINDOW_HEIGHT = VIEW_HEIGHT, worldHeight = VIEW_HEIGHT, VIRTUAL_SCREEN_HEIGHT = VIEW_HEIGHT, renderHeight = VIEW_HEIGHT, LANDSCAPE_HEIGHT = VIEW_HEIGHT, gameWorldHeight = VIEW_HEIGHT, VIRTUAL_HEIGHT = VIEW_HEIGHT, GAME_Y_SIZE = VIEW_HEIGHT, VIEWPORT_HEIGHT = VIEW_HEIGHT, STARTING_HEIGHT = VIEW_HEIGHT, CAMERA_HEIGHT = VIEW_HEIGHT, MAX_GAME_HEIGHT = VIEW_HEIGHT, gameLogicalHeight = VIEW_HEIGHT;
	
	public Transition screenTransition; // Not Static
    /**
     * create() builds one Stage on the UI viewport and points all three names at it.
     */
    public Stage stage, uiStage, menuStage;
	public SavableScreen currentScreen;
	/**
	 * create() sets musicOn, inputReady and soundOn to false. inputBlocked is the only one of
	 * these with an initializer.
	 */
	public boolean musicOn, inputReady, soundOn, inputBlocked = false;
	public boolean overlayActive = false;
	/**
	 * Set by pause() and cleared by resume(). While it is true, render() does not advance
	 * transitionElapsed, so a transition that is under way holds its current frame.
	 */
	private boolean gamePaused = false;
	/**
	 * batch, spriteBatch and gameBatch refer to one SpriteBatch after create(). uiBatch is a
	 * separate batch that only the HUD stage uses.
	 */
	public SpriteBatch batch, spriteBatch, gameBatch, uiBatch;
	/**
	 * stageCamera, camera and gameCamera are one camera, and uiCamera and menuCamera are another.
	 * Both are centred at (960, 600).
	 */
	public OrthographicCamera stageCamera, camera, gameCamera, uiCamera, menuCamera; 
	/**
	 * gameViewport and viewport share one FitViewport on the game camera. uiViewport wraps the UI
	 * camera.
	 */
	public FitViewport gameViewport, viewport, uiViewport; 
	public ShapeRenderer shapeRenderer, debugRenderer; 
	public InputAdapter inputAdapter, screenInput, touchListener, touchProcessor, screenInputAdapter, touchInput, regionInput, touchHandler, screenInputProcessor, regionListener, inputHandler, touchAdapter, regionTouchHandler; 
	public int lastTouchX, lastTouchY;
	public Dialogue dialogue, messages, screenText, screenMessages, textLoader, textProvider, descriptions, dialogText, screenTexts, textTable, stringTable, labelMessages, screenStrings;
	public GameState gameState;
	public DisplaySettings soundSettings;
	public LanguageSettings languageSettings;
	public AudioManager audioManager, effects, soundManager, audio, sounds, soundPlayer;
	public SaveManager saveManager;
	public ScreenHelper screenHelper, screenManager, screenLoader, screenRegistry, screenNavigator, sceneLoader, resourceLoader, screenFactory, regionHelper, screenChanger, transitionHandler;
	public AchievementPopup achievementPopup;
	public AchievementManager achievementManager, progress, progressFlags;
	/**
	 * Flushed at the start of pause(), before the current screen's state is saved.
	 */
	public PendingScreenIds pendingScreenIds;
	public PlatformServices platformServices;
	/**
	 * One-shot: set when the current screen was captured already, so the next launch skips the capture.
	 */
	public boolean skipCapture;
	// Viewport offsets inside the window, updated on each launch.
	public int offsetX, offsetY;
	public TextButton.TextButtonStyle popupStyle;
	public boolean skinLoaded;
	// Set by the ending slides (75), so the story screen plays its ending branch.
	public boolean specialRoute, secondRoute;
	// Textures an overlay may hand to the story screen, which disposes them.
	public Texture overlayTextureA, overlayTextureB;
	/**
	 * Both buffers are 1920x1200 RGB888 with no depth buffer. The outgoing frame is drawn into
	 * currentFrameBuffer and the incoming one into nextFrameBuffer.
	 */
	private FrameBuffer currentFrameBuffer, nextFrameBuffer;
	/**
	 * Guards the one-time creation of both frame buffers, which ensureFrameBuffers() and
	 * changeScreen() each perform. dispose() resets it to false.
	 */
	private boolean frameBuffersReady;
	/**
	 * Non-null only while a screen change is pending. render() uses it as the signal to run the
	 * transition branch instead of drawing currentScreen.
	 */
	private SavableScreen nextScreen; 
	/**
	 * Seconds of transition played so far. changeScreen() resets it to 0, and render() keeps it
	 * clamped to transitionDuration.
	 */
	private float transitionElapsed; 
	/**
	 * The clamped delta for this frame. Audio fades and transition timing both use it.
	 */
	private float frameDelta; 
	/**
	 * transitionTimer is the debug-only timer. It grows with the unclamped delta and is reset by
	 * activateInput().
	 */
	private float transitionDuration, transitionProgress, transitionTimer; 
	/**
	 * For example, a 0.1 s hitch advances fades and transitions by only about 0.0167 s, so they
	 * slow down rather than jump.
	 */
	private float maxFrameDelta = 1f / 60f;  // caps the frame delta at 1/60 s
	
	/**
	 * In this class it loads only the HUD and achievements atlases. dispose() disposes it last.
	 */
	public AssetManager assetManager;
	public boolean assetsLoaded, menuLoaded, loadedFromFile;
	public TextureAtlas skinAtlas;
	/**
	 * Filled from hudinventory.atlas. All button regions, including the crossed variants of the
	 * door and spiral arrows, are looked up in it by name.
	 */
	public TextureAtlas hudAtlas, iconAtlas, uiAtlas;
	public TextureAtlas menuAtlas;
	public TextureAtlas inventoryAtlas;
	public TextureAtlas achievementsAtlas, itemsAtlas;
	/**
	 * The atlas of the screen on display, loaded and unloaded by that screen.
	 */
	public TextureAtlas screenAtlas, atlas, textureAtlas, splashAtlas, firstAtlas, instructionsAtlas, sharedAtlas;
	public TextureRegion cachedRegion, backgroundRegion, background, screenBackground, screenRegion, frontRegion, screenImage, instructionsRegion, menuBackground, screenTexture;  
	public Array<Rectangle> regionBounds, screenRegions, touchRegions, regions, hotspots, regionRects; 
	public TextButton.TextButtonStyle buttonStyle; 
	public TextButton.TextButtonStyle buttonStyleOver; 
	public TextButton.TextButtonStyle buttonStyleDown; 
	public InventoryScreen inventoryScreen, inventory, backpack;
	
	public Skin skin;
	public Skin skinSecondary;
	public Skin skinTertiary;
		
	/**
	 * Shared text label; create() adds it to the HUD stage. The door and spiral handlers fade a
	 * dialogue line into it on screen 60.
	 */
	public TextButton messageLabel;
	public Button backButton;
	public Button leftArrow;
	/**
	 * createButtons() makes thirdHotArea another reference to sideShedArrow, secondHotArea one to
	 * leftCurvedArrow, and sideButton one to rightArrow.
	 */
	public Button sideShedArrow, thirdHotArea;
	public Button leftCurvedArrow, secondHotArea;
	public Button rightArrow, sideButton;
	public Button handIcon;
	public Button menuButton;
	public Button throughDoorArrow;
	public Button upSpiralArrow;
	
	public BitmapFont gradientFont;
	public BitmapFont outlineFont;
	public BitmapFont dsFont;
	public BitmapFont lightFont;

	/**
	 * Leaves platformServices null and fromConfig false.
	 */
	public WhatLiesUndergroundGame() {
		fromConfig = false;
	}

	/**
	 * Keeps the supplied platform services and marks the game as configured through them.
	 */
	public WhatLiesUndergroundGame(PlatformServices platformServices) {
		fromConfig = true;
		this.platformServices = platformServices;
	}

//------------------------------------Leaving screen-----------------------------//
	/* Saves the current screen's state and the game state. */	
	public void releaseCurrentScreen() {
	    // Does nothing when no screen is showing. Otherwise the screen's saveState() runs first
	    // and saveManager.saveGameState() second.
	    if (currentScreen != null) {
	    	currentScreen.saveState();
	    	saveManager.saveGameState();	    	
	    } 
	}
	
    /* Drops the input processor, so taps reach no screen while the next one is set up. */
	public void resetInput() {
	    // With a null processor, libGDX delivers no input events to any processor until one is set
	    // again.
	    Gdx.input.setInputProcessor(null);
	}
	
    /* Stops the transition debug timer. */
	public void resetBackPending() {
        // Clearing this flag stops render() from adding frame time to transitionTimer.
        transitionTimerActive = false;
    }
	
    /* Resets the transition debug timer. */
	public void activateInput() {
	    // Despite its name, this only zeroes the debug timer. Screens get input back through
	    // SavableScreen.activateInput() in render().
	    transitionTimer = 0f;
	}
	
    /* Logs the transition debug timer. */
	public void logTransitionTime() {
	    // Nothing is printed unless the log level has been raised, because create() sets it to
	    // LOG_NONE.
	    Gdx.app.log("WhatLiesUnderground", "Transition debug time: " + transitionTimer);
	}
	
    /* Creates the screen transition with the given duration if none exists yet. */
	public void ensureTransition(float duration) {
	    // An existing transition is kept, so a second call with another duration has no effect.
	    // render() sets the field back to null when a switch completes, so the next switch needs a
	    // new call.
	    if (screenTransition == null) {
	        screenTransition = TransitionFactory.create(duration);
	    }
	}

    /* Creates the two frame buffers used for transitions, once. */
	public void ensureFrameBuffers() {
	    if (!frameBuffersReady) {
	        // The buffers use the virtual size, not the window size. A 3840x2400 window still
	        // captures at 1920x1200, and the transition scales the captures when it draws them.
	        currentFrameBuffer = new FrameBuffer(Pixmap.Format.RGB888, VIEW_WIDTH, VIEW_HEIGHT,false);
	        nextFrameBuffer = new FrameBuffer(Pixmap.Format.RGB888, VIEW_WIDTH, VIEW_HEIGHT,false);
	        // Creates a batch only if none exists yet, so the method also works before create()
	        // has built one.
	        if (batch == null) batch = new SpriteBatch();
	        frameBuffersReady = true;
	    }
	}
	
    /* Renders the current screen into its frame buffer when a transition is set. */
	public void captureCurrentScreen() {
	    // Needs ensureFrameBuffers() to have run and currentScreen to be non-null whenever a
	    // transition is set. It must be called before changeScreen() so that currentFrameBuffer
	    // holds the outgoing frame the transition draws.
	    if (screenTransition != null) {
	    	// Passing true recentres the camera and sets the GL viewport to the letterboxed area
	    	// before drawing into the buffer.
	    	gameViewport.apply(true);            	        
	        currentFrameBuffer.begin();
	    	// A delta of 0 draws the screen as it is without advancing its animations.
	    	currentScreen.render(0f);
	        currentFrameBuffer.end();
	    }
	}	
	
//------------------------------------Changing screen, start transition----------------------------------//
    /* Switches to the given screen; the switch completes in render(), through the transition if one is set. */
	public void changeScreen(SavableScreen screen) { 
			// Same one-time buffer setup as ensureFrameBuffers(), so a screen change works even if
			// that method was never called.
			if (!frameBuffersReady) {
		        currentFrameBuffer = new FrameBuffer(Pixmap.Format.RGB888, VIEW_WIDTH, VIEW_HEIGHT,false);
		        nextFrameBuffer = new FrameBuffer(Pixmap.Format.RGB888, VIEW_WIDTH, VIEW_HEIGHT,false);
		        if (batch == null) batch = new SpriteBatch();
		        frameBuffersReady = true;
		    }
	        // Record the next screen
	        nextScreen = screen;
	        // show() runs before the capture below, so the incoming screen is set up before it is
	        // first drawn.
	        nextScreen.show();
	        if (currentScreen != null) currentScreen.pause();
	        // When a transition is set, currentScreen must be non-null, because its class is read
	        // in the next lines.
	        if (screenTransition != null) {
	        	Gdx.app.log("WhatLiesUnderground", "We have a screenTransition, about to capture currentScreenCapture");
	        	if (currentScreen.getClass().equals(SplashScreen.class)) {}
	        	// The viewport is applied before the capture so that the incoming screen draws in
	        	// the virtual 1920x1200 coordinates.
	        	gameViewport.apply(true);     
	        	// Capture the next screen into its frame buffer for the transition
	            nextFrameBuffer.begin();
	            // This frozen frame of the incoming screen is what the transition blends toward.
	            // The screen is not rendered live until the switch completes.
	            nextScreen.render(0f);
	            nextFrameBuffer.end();
	        }
	        // The incoming screen is sized to the real window size, not the virtual one.
	        nextScreen.resize(Gdx.app.getGraphics().getWidth(), Gdx.app.getGraphics().getHeight());
	        // The outgoing screen is hidden but stays in currentScreen until render() finishes the
	        // switch.
	        if (currentScreen != null) currentScreen.hide();
	        // Input stays off during the transition. render() calls nextScreen.activateInput()
	        // when the switch completes.
	        Gdx.input.setInputProcessor(null);
	        // Start transition
	        transitionElapsed = 0f;		
	}
   
//------------------------------------Startup, all one time assets set up------------------------------------//
    /* Called on startup */
	@Override
	public void create() {
		// LOG_NONE turns off all Gdx.app.log output, so the diagnostic logs elsewhere in this
		// class print nothing unless the level is raised.
		Gdx.app.setLogLevel(Application.LOG_NONE );
		// No screen may act on these flags until they are set again elsewhere.
		assetsLoaded = false; musicOn = false; inputReady = false; soundOn = false;
		
//------------------------------------Set up screen dimensions and cameras-----------------------------//		
		batch = new SpriteBatch(); uiBatch = new SpriteBatch(); stageCamera = new OrthographicCamera(VIEW_WIDTH, VIEW_HEIGHT);
		// FitViewport keeps the 1920x1200 aspect ratio and letterboxes any window whose shape
		// differs.
		gameViewport = new FitViewport(VIEW_WIDTH, VIEW_HEIGHT, stageCamera);
		// The alias fields are set here once. Later code that replaces batch or gameViewport does
		// not update the other names.
		spriteBatch = gameBatch = batch; camera = gameCamera = stageCamera; viewport = gameViewport;
		debug = debugRegions = debugOverlay = debugLogging = debugMode;
		// Centring at (960, 600) makes the view span 0 to 1920 by 0 to 1200, so screen coordinates
		// start at the bottom-left corner.
		stageCamera.position.set(VIEW_WIDTH / 2f, VIEW_HEIGHT / 2f, 0f);
		uiCamera = new OrthographicCamera(VIEW_WIDTH, VIEW_HEIGHT);							
		uiViewport = new FitViewport(VIEW_WIDTH, VIEW_HEIGHT, uiCamera);	
		uiCamera.position.set(VIEW_WIDTH / 2f, VIEW_HEIGHT / 2f, 0f);
		menuCamera = uiCamera;
		
		// finishLoading() blocks until both atlases are loaded, so the get() calls below cannot
		// fail because loading is still in progress.
		assetManager = new AssetManager();		
		assetManager.load("hudinventory.atlas", TextureAtlas.class);
		assetManager.load("achievements.atlas", TextureAtlas.class);
		assetManager.finishLoading();

//-----------------------------------Setup core objects-----------------------------//					
		screenHelper = new ScreenHelper();
		// Ten alias fields all refer to the one ScreenHelper.
		screenManager = screenLoader = screenRegistry = screenNavigator = sceneLoader = resourceLoader = screenFactory = regionHelper = screenChanger = transitionHandler = screenHelper;
		audioManager = new AudioManager(this);	
		effects = soundManager = audio = sounds = soundPlayer = audioManager;
		// Called right after construction, before any screen can play sound.
		audioManager.resetState();
		saveManager = new SaveManager(this);
		// Must run before any save or load goes through saveManager, including the ones made by
		// pause().
		saveManager.initJson();
		pendingScreenIds = new PendingScreenIds();
		
//------------------------------------HUD stage and buttons----------------------------------------------//		
		hudAtlas = assetManager.get("hudinventory.atlas", TextureAtlas.class);
		achievementsAtlas = assetManager.get("achievements.atlas", TextureAtlas.class);
		// iconAtlas and uiAtlas are aliases of the HUD atlas, and itemsAtlas is an alias of the
		// achievements atlas.
		iconAtlas = uiAtlas = hudAtlas; itemsAtlas = achievementsAtlas;
		
		// The HUD stage uses the UI viewport and batch, so HUD drawing is separate from the game
		// camera.
		stage = new Stage(uiViewport, uiBatch);		
		uiStage = menuStage = stage;
		LabelFactory.DialogueLabels.init(this);
		// messageLabel is not assigned in this class. It must hold an actor after this call,
		// because the next line adds it to the stage.
		screenHelper.initTextButton(this);
		stage.addActor(messageLabel);	
		// createButtons() needs hudAtlas, which was fetched just above.
		createButtons();
		stage.addActor(handIcon);
		stage.addActor(menuButton);
		stage.addActor(backButton);
		stage.addActor(leftArrow);
		stage.addActor(rightArrow);
		stage.addActor(leftCurvedArrow);
		stage.addActor(throughDoorArrow);
		stage.addActor(upSpiralArrow);
		stage.addActor(sideShedArrow);
			
		// Called only after every button exists and is on the stage.
		screenHelper.addButtonListeners(this);
		
		// Every HUD button except the hand icon and the menu button starts hidden.
		backButton.setVisible(false); leftArrow.setVisible(false); rightArrow.setVisible(false); leftCurvedArrow.setVisible(false); 
		throughDoorArrow.setVisible(false); upSpiralArrow.setVisible(false); sideShedArrow.setVisible(false);
				
		achievementManager = new AchievementManager(this);
		progress = progressFlags = achievementManager;
		// initPopup() must fill achievementPopup before the popup is added to the stage.
		achievementManager.initPopup();	
		stage.addActor(achievementPopup);
		// The ShapeRenderer exists only in debug mode, so shapeRenderer and debugRenderer are null
		// otherwise.
		if (debugMode) {
			shapeRenderer = debugRenderer = new ShapeRenderer();
		}	
			
		// The first screen launch goes through the helper with the code 805.
		screenHelper.launchScreenReset(this, 805);		
	}
	
	@Override
	public void dispose() {
	    // batch is disposed without a null check, so dispose() relies on create() having run.
	    batch.dispose();
	    if (gradientFont != null) gradientFont.dispose();
	    if (outlineFont != null) outlineFont.dispose();
	    if (lightFont != null) lightFont.dispose();
	    if (dsFont != null) dsFont.dispose();
	    
	    // Both screens are hidden first. Their references are cleared only if the frame buffers
	    // had been created.
	    if (currentScreen != null) { currentScreen.hide();}
	    if (nextScreen != null) { nextScreen.hide();}
	    if (frameBuffersReady) {
	    	currentScreen = null; nextScreen = null;
	    	frameBuffersReady = false;
	    }
	    if (stage != null) {
	    	stage.dispose();
	    }
	    if (skin != null) skin.dispose();
	    if (skinSecondary != null) skinSecondary.dispose();
	    if (skinTertiary != null) skinTertiary.dispose();
	    if (uiBatch != null) uiBatch.dispose();
	    if (shapeRenderer != null) shapeRenderer.dispose();
	    if (skinAtlas != null) skinAtlas.dispose();
	    if (achievementsAtlas != null) achievementsAtlas.dispose();
	    
	    // The asset manager is disposed last, after everything built on its atlases.
	    if (assetManager != null) assetManager.dispose();
	    
	}
    
	/* Called every frame */
	@Override
	public void render() {
		// The smaller of the real delta and 1/60 s. For example, a 0.05 s frame counts as 0.0167
		// s.
		frameDelta = Math.min(Gdx.graphics.getDeltaTime(), maxFrameDelta);
		// The debug timer uses the unclamped delta, so it measures real elapsed time.
		if (debugMode && transitionTimerActive) transitionTimer += Gdx.graphics.getDeltaTime();
//----------------------------------Any gameplay activity to run each frame, such as fading music------------------------------------------------//	
		if (audioManager.fadeInActive) {
			audioManager.fadeTimer += frameDelta;
	        audioManager.fadeLevel -= frameDelta / audioManager.fadeDuration;
	        if (audioManager.fadeTimer <= audioManager.fadeDuration) {
	        	audioManager.setMainVolume(audioManager.fadeLevel);
	        } else {
	        	audioManager.stopFadeIn();
	        }	        
		} else if (audioManager.fadeOutActive){
			audioManager.fadeTimer += frameDelta;
	        audioManager.fadeLevel += frameDelta / audioManager.fadeDuration;
	        if (audioManager.fadeTimer <= audioManager.fadeDuration) {
	        	audioManager.setMainVolume(audioManager.fadeLevel);
	        } else {
	        	audioManager.stopFadeOut();
	        }
		} 
//-----------------------------No screen change pending: render the current screen---------------------------------------------//		
		if (nextScreen == null) {
			if (currentScreen != null) {
				currentScreen.render(frameDelta);
			}
			return;
		} 
//------------------------------------Screen change: advance and draw the transition---------------------------------------------------------------------------------------//		
			transitionDuration =  0f;
			if (screenTransition != null) {
				transitionDuration = screenTransition.getProgress();
			}
			// Advance transition unless the game is paused
			if (!gamePaused) {
				// For example, a duration of 1.0 at 60 fps reaches 0.5 after 30 frames and stops
				// at exactly 1.0.
				transitionElapsed = Math.min(transitionElapsed + frameDelta, transitionDuration);
			}
			// The switch finishes either at once when there is no transition, or on the frame
			// where elapsed reaches the duration.
			if (screenTransition == null || transitionElapsed >= transitionDuration) {
				if (debugMode) {
					resetBackPending();
					logTransitionTime();
					activateInput();
				}
				// Transition finished, switch screens properly
				if (screenTransition != null) {
					nextScreen.resume();
				} 				
				// Input returns only here, once the incoming screen has become current.
				nextScreen.activateInput();
				currentScreen = nextScreen;
				nextScreen = null;
				// Clearing the transition means the next switch needs a new ensureTransition()
				// call to animate.
				screenTransition = null; 			
				return;
			}
			if (screenTransition == null) {
					gameViewport.apply(true);
				    // Render the next screen into its frame buffer
					nextFrameBuffer.begin();
					nextScreen.render(frameDelta);
					nextFrameBuffer.end();
			        gameViewport.apply(true);
			        return;
			    }	
			// Otherwise draw transition using cached frames
				transitionProgress = transitionElapsed / transitionDuration;				
				// The transition draws from the two captured frames rather than live screens, so
				// neither screen updates until the switch completes.
				screenTransition.draw(batch, 
						currentFrameBuffer.getColorBufferTexture(), 
						nextFrameBuffer.getColorBufferTexture(), 
						transitionProgress, 
						this);	
	}
	
	@Override
	public void resize(int width, int height) {
	    // A screen that is still in transition is resized too, so it matches the window once it
	    // becomes current.
	    if (currentScreen != null) currentScreen.resize(width, height);
	    if (nextScreen != null) nextScreen.resize(width, height);
	}

	@Override
	public void pause() {
		// Pending ids are flushed before releaseCurrentScreen() saves, so they are handled before
		// the save runs.
		pendingScreenIds.flush(this);
		// Saves the screen state and the game state, then pauses the screen.
		releaseCurrentScreen();
		if (currentScreen != null) {
			currentScreen.pause(); 
		}		
		audioManager.stopBirdSound();
		audioManager.pauseTrack();
		// Freezes any transition in progress until resume() clears the flag.
		gamePaused = true;
//------------------------------------Pause all game sounds and music----------------//		
		audioManager.pauseSound(audioManager.carDriveSound);
		audioManager.pauseSound(audioManager.screen37BackSound);
		audioManager.pauseSound(audioManager.musicBoxSound);
		audioManager.pauseSound(audioManager.puzzleboxRotateSound);
		audioManager.pauseSound(audioManager.chimesSound);
		audioManager.pauseSound(audioManager.chimesTripleSound);
		audioManager.pauseSound(audioManager.chimebarTripleSound);
		audioManager.pauseSound(audioManager.screen58BackSound);
		audioManager.pauseSound(audioManager.frogTripleSound);
		audioManager.pauseSound(audioManager.toiletFlushFailSound);
		audioManager.pauseSound(audioManager.cisternFixSound);
		audioManager.pauseSound(audioManager.screen45BackSound);
		audioManager.pauseSound(audioManager.toiletRemoveSlopSound);
		audioManager.pauseSound(audioManager.doorSlideUpSound);
		audioManager.pauseSound(audioManager.doorSlideDownSound);
		audioManager.pauseSound(audioManager.doorSlideDownMuffledSound);
		audioManager.pauseSound(audioManager.stairsMetalUpSound);
		audioManager.pauseSound(audioManager.stairsMetalDownSound);
		audioManager.pauseSound(audioManager.ladderClimbSound);
		audioManager.pauseSound(audioManager.rollerblindSound);
		audioManager.pauseSound(audioManager.battensRemoveSound);
		audioManager.pauseSound(audioManager.manhole4Sound);
		audioManager.pauseSound(audioManager.consumerUnitTriggerOffSound);
		audioManager.pauseSound(audioManager.wardrobeOpenSound);		
		audioManager.pauseSound(audioManager.wardrobeCloseSound);
		audioManager.pauseSound(audioManager.screen8BackSound);
		audioManager.pauseSound(audioManager.bureauDoorOpenSound);
		audioManager.pauseMusic(audioManager.primaryMusic, false);
		audioManager.pauseMusic(audioManager.secondaryMusic, true);
		audioManager.pauseSound(audioManager.bureauCloseSound);
		audioManager.pauseSound(audioManager.chestOpenSound);
		audioManager.pauseSound(audioManager.hedgehogboxOpenSound);
	}

	@Override
	public void resume() {
		// The order mirrors pause(): the screen first, then the track, the pause flag and the
		// individual sounds.
		if (currentScreen != null) {
			currentScreen.resume();
		}		
		audioManager.resumeTrack();
		gamePaused = false;
//------------------------------------Resume all game sounds and music-----------------------//	    
		audioManager.resumeSound(audioManager.carDriveSound);
		audioManager.resumeSound(audioManager.screen37BackSound);
		audioManager.resumeSound(audioManager.musicBoxSound);
		audioManager.resumeSound(audioManager.puzzleboxRotateSound);
		audioManager.resumeSound(audioManager.chimesSound);
		audioManager.resumeSound(audioManager.chimesTripleSound);
		audioManager.resumeSound(audioManager.chimebarTripleSound);
		audioManager.resumeSound(audioManager.screen58BackSound);
		audioManager.resumeSound(audioManager.frogTripleSound);
		audioManager.resumeSound(audioManager.toiletFlushFailSound);
		audioManager.resumeSound(audioManager.cisternFixSound);
		audioManager.resumeSound(audioManager.screen45BackSound);
		audioManager.resumeSound(audioManager.toiletRemoveSlopSound);
		audioManager.resumeSound(audioManager.doorSlideUpSound);
		audioManager.resumeSound(audioManager.doorSlideDownSound);
		audioManager.resumeSound(audioManager.doorSlideDownMuffledSound);
		audioManager.resumeSound(audioManager.stairsMetalUpSound);
		audioManager.resumeSound(audioManager.stairsMetalDownSound);
		audioManager.resumeSound(audioManager.ladderClimbSound);
		audioManager.resumeSound(audioManager.rollerblindSound);
		audioManager.resumeSound(audioManager.battensRemoveSound);
		audioManager.resumeSound(audioManager.manhole4Sound);
		audioManager.resumeSound(audioManager.consumerUnitTriggerOffSound);
		audioManager.resumeSound(audioManager.wardrobeOpenSound);
		audioManager.resumeSound(audioManager.wardrobeCloseSound);
		audioManager.resumeSound(audioManager.screen8BackSound);
		audioManager.resumeSound(audioManager.bureauDoorOpenSound);
		audioManager.resumeMusic(audioManager.primaryMusic, false);
		audioManager.resumeMusic(audioManager.secondaryMusic, true);
		audioManager.resumeSound(audioManager.bureauCloseSound);
		audioManager.resumeSound(audioManager.chestOpenSound);
		audioManager.resumeSound(audioManager.hedgehogboxOpenSound);
	}
	
//------------------------------------HUD buttons----------------------------------------------------//	
   	public void saveState() {
   	    // Despite its name, this only fetches hudAtlas from the asset manager when it is unset. It
   	    // needs hudinventory.atlas to be loaded already, as create() does.
   	    if (hudAtlas == null) {
   	        hudAtlas = assetManager.get("hudinventory.atlas", TextureAtlas.class);
   	    }
   	}
	
    /**
     * Each button is created only if its field is null, so repeat calls from ensureStage() keep
     * the existing buttons and the listeners attached to them.
     */
    public void createButtons() {
    	saveState();
		if (backButton == null) {
			// Positions are in the virtual 1920x1200 space. x = 20 is the left edge and y = 190
			// sits just above the hand icon at y = 20.
			backButton = new Button(hudAtlas.findRegion("backbutton"), 20, 190);
			Color bc = backButton.getColor();
			// Keeps the region's colour and sets alpha to 0.8, so the button stays slightly
			// see-through over the scene. The other buttons repeat this.
			backButton.setColor(bc.r, bc.g, bc.b, 0.8f);
		}
		if (handIcon == null) {
			handIcon  = new Button(hudAtlas.findRegion("hand"), 20, 20);		
			Color bc = handIcon.getColor();
			handIcon.setColor( bc.r, bc.g, bc.b, 0.8f );
		}
		if (menuButton == null) {
			// x = 1750 places the menu button near the right edge of the 1920-wide view.
			menuButton  = new Button(hudAtlas.findRegion("menubutton"), 1750, 20);
			Color bc = menuButton.getColor();
			menuButton.setColor( bc.r, bc.g, bc.b, 0.8f );
		}
		if (leftArrow == null) { 
			leftArrow  = new Button(hudAtlas.findRegion("leftarrow"), 20, 800);
			Color bc = leftArrow.getColor();
			leftArrow.setColor( bc.r, bc.g, bc.b, 0.8f );
		}
		if (rightArrow == null) { 
			rightArrow  = new Button(hudAtlas.findRegion("rightarrow"), 1750, 800);
			Color bc = rightArrow.getColor();
			rightArrow.setColor( bc.r, bc.g, bc.b, 0.8f );
		}
		if (leftCurvedArrow == null) { 
			leftCurvedArrow = new Button(hudAtlas.findRegion("leftcurvedarrow"), 1750, 525); 
			Color bc = leftCurvedArrow.getColor();
			leftCurvedArrow.setColor( bc.r, bc.g, bc.b, 0.8f );
		}		
		if (throughDoorArrow == null) { 
			throughDoorArrow = new Button(hudAtlas.findRegion("throughdoorarrow"), 740, 678); 
			Color bc = throughDoorArrow.getColor();
			throughDoorArrow.setColor( bc.r, bc.g, bc.b, 0.8f );
		}		
		if (upSpiralArrow == null) { 
			upSpiralArrow = new Button(hudAtlas.findRegion("upspiralarrow"), 1509, 685); 
			Color bc = upSpiralArrow.getColor();
			upSpiralArrow.setColor( bc.r, bc.g, bc.b, 0.8f );
		}		
		if (sideShedArrow == null) { 
			sideShedArrow = new Button(hudAtlas.findRegion("sideshedarrow"), 140, 553);
			Color bc = sideShedArrow.getColor();
			sideShedArrow.setColor( bc.r, bc.g, bc.b, 0.8f );
		}		
		// These aliases are set only here, so they stay null until createButtons() has run once.
		thirdHotArea = sideShedArrow; secondHotArea = leftCurvedArrow; sideButton = rightArrow;
    }
	
    /**
     * Rebuilds only what is null, in order: the batch, then the camera and viewport, then the
     * stage. The stage needs the other two.
     */
    public void ensureStage() {
    	if (uiBatch == null) {
            uiBatch = new SpriteBatch();
        }
    	// The viewport is rebuilt together with the camera, since it wraps that camera.
    	if (uiCamera == null) {
            uiCamera = new OrthographicCamera(VIEW_WIDTH, VIEW_HEIGHT);
            uiViewport = new FitViewport(VIEW_WIDTH, VIEW_HEIGHT, uiCamera);	
            uiCamera.position.set(VIEW_WIDTH / 2f, VIEW_HEIGHT / 2f, 0f);
            saveState();
    	}
        // A rebuilt stage gets only the nine HUD buttons. messageLabel and achievementPopup are
        // not added here.
        if (stage == null) {
        	stage = new Stage(uiViewport, uiBatch);
        	createButtons();
        	stage.addActor(handIcon);
        	stage.addActor(menuButton);
        	stage.addActor(backButton);
        	stage.addActor(leftArrow);
        	stage.addActor(rightArrow);
        	stage.addActor(leftCurvedArrow);
        	stage.addActor(throughDoorArrow);
        	stage.addActor(upSpiralArrow);
        	stage.addActor(sideShedArrow);
        }
    }
    
    // The names the screens call bindBackButton by.
    public void resetHud() { bindBackButton(); }
    public void showHotArea() { bindBackButton(); }

    /**
     * The listener is created and attached once. Later calls do nothing, so a screen can call this
     * on every launch without stacking duplicate handlers.
     */
    public void bindBackButton() {
    	if (backButtonListener == null) {
    	    backButtonListener = new InputListener() {
    	        @Override
    	        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    	            // The action runs on press rather than on release.
    	            backButtonTouched2();
    	            // Returning true claims the touch, so this listener also receives the matching
    	            // touchUp, which is empty.
    	            return true;
    	        }

    	        @Override
    	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    	        }
    	    };
    	    backButton.addListener(backButtonListener);
    	}
    }
    
    /**
     * The back button acts only when both flags are true. The target selects the action in
     * backButtonTouched2().
     */
    // The names the screens call setBackButtonState by.
    public void configureScreen(boolean activeForThisScreen, boolean backButtonActive, int target) { setBackButtonState(activeForThisScreen, backButtonActive, target); }
    public void configureBackButton(boolean activeForThisScreen, boolean backButtonActive, int target) { setBackButtonState(activeForThisScreen, backButtonActive, target); }
    public void setupNavigation(boolean activeForThisScreen, boolean backButtonActive, int target) { setBackButtonState(activeForThisScreen, backButtonActive, target); }
    public void showScreen(boolean activeForThisScreen, boolean backButtonActive, int target) { setBackButtonState(activeForThisScreen, backButtonActive, target); }
    public void configureLayers(boolean activeForThisScreen, boolean backButtonActive, int target) { setBackButtonState(activeForThisScreen, backButtonActive, target); }
    public void configureHud(boolean activeForThisScreen, boolean backButtonActive, int target) { setBackButtonState(activeForThisScreen, backButtonActive, target); }
    public void setHotAreaTarget(boolean activeForThisScreen, boolean backButtonActive, int target) { setBackButtonState(activeForThisScreen, backButtonActive, target); }
    public void setScreenFlags(boolean activeForThisScreen, boolean backButtonActive, int target) { setBackButtonState(activeForThisScreen, backButtonActive, target); }
    public void configureStage(boolean activeForThisScreen, boolean backButtonActive, int target) { setBackButtonState(activeForThisScreen, backButtonActive, target); }
    public void setNavigation(boolean activeForThisScreen, boolean backButtonActive, int target) { setBackButtonState(activeForThisScreen, backButtonActive, target); }
    public void setupScreen(boolean activeForThisScreen, boolean backButtonActive, int target) { setBackButtonState(activeForThisScreen, backButtonActive, target); }

    /**
     * Stores the two flags and the target that backButtonTouched2() checks. The button acts only
     * when both flags are true.
     */
    public void setBackButtonState(boolean activeForThisScreen, boolean backButtonActive, int target) {
    	Gdx.app.log("WhatLiesUnderground", "initializingBackButtonLaunchStatus for this screen, output AssetManager status here.");
    	// Lists the asset manager's loaded assets. It prints only when logging is enabled.
    	Gdx.app.log("WhatLiesUnderground", assetManager.getDiagnostics());
    	backButtonActiveForScreen = activeForThisScreen;
    	this.backButtonActive = backButtonActive;
    	this.backButtonTargetScreen = target;
    }

    /**
     * Does nothing unless both back-button flags are set. The target then chooses the path: 999
     * opens the transition screen, 0 to 78 plays a screen sound and launches that screen, and 800
     * launches screen 800. Any other target does nothing.
     */
    public void backButtonTouched2() {
    	Gdx.app.log("DirectedGAme","backButtonTouched()");
    		if (backButtonActiveForScreen && backButtonActive) {
    			Gdx.app.log("WhatLiesUnderground","backButtonTouched(), backButtonActiveForThisScreen && backButtonActive");
    			// Code 999 calls launchTransitionScreen with 1.0 and leaves the button enabled.
    			if (backButtonTargetScreen == 999) {
    				Gdx.app.log("DirectedGAme","backButtonTouched() - code was set at 999, so is going to launchLastGameScreen()");
    				screenHelper.launchTransitionScreen(this, 1.0f);
    			} else if (backButtonTargetScreen > -1 && backButtonTargetScreen < 79) {
    					// Disabling the button and clearing backButtonActive stops repeated taps
    					// from launching the target twice. Nothing in this class makes the button
    					// touchable again.
    					backButton.setTouchable(Touchable.disabled);
    					backButtonActive = false;   					
    					// The back sound depends on the screen being left. Screens 35 and 36 pan
    					// to opposite sides (0.3 and -0.3), screen 72 plays at volume 0.4 centred,
    					// and screens without a sound launch silently.
    					if (gameState.getScreenNumber() == 8) {
    						audioManager.playSound(audioManager.screen8BackSound);
    					} else if (gameState.getScreenNumber() == 35) {
    						audioManager.playSoundWithPan(audioManager.screen35BackSound, 1f, 0.3f);
    					} else if (gameState.getScreenNumber() == 36) {
    						audioManager.playSoundWithPan(audioManager.screen36BackSound, 1f, -0.3f);
    					} else if (gameState.getScreenNumber() == 37) {
    						audioManager.playSound(audioManager.screen37BackSound);
    					} else if (gameState.getScreenNumber() == 38) {
    						audioManager.playSound(audioManager.screen38BackSound);
    					} else if (gameState.getScreenNumber() == 43) {
    						audioManager.playSound(audioManager.screen43BackSound);
    					} else if (gameState.getScreenNumber() == 45) {
    						audioManager.playSound(audioManager.screen45BackSound);
    					} else if (gameState.getScreenNumber() == 58) {
    						audioManager.playSound(audioManager.screen58BackSound);
    					} else if (gameState.getScreenNumber() == 72) {
    						audioManager.playSoundWithPan(audioManager.screen72BackSound, 0.4f, 0f);
    					}		
    					screenHelper.launchScreen(this, backButtonTargetScreen);    					
    				} else if (backButtonTargetScreen == 800){
    					screenHelper.launchScreen(this, backButtonTargetScreen);
    				}
    			}
    		}
    
    /**
     * Attaches one listener, only on the first call. Every arrow uses the same bind, set-state and
     * touch pattern.
     */
    public void bindLeftArrow() {
    	if (leftArrowListener == null) {
    	    leftArrowListener = new InputListener() {
    	        @Override
    	        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    	        	leftArrowTouched();
    	            return true;
    	        }

    	        @Override
    	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    	        }
    	    };
    	    leftArrow.addListener(leftArrowListener);
    	}
    }
    
    /**
     * Screens call this on each launch to enable the arrow and set its target screen.
     */
    public void setLeftArrowState(boolean activeForThisScreen, boolean leftArrowActive, int target) {
    	leftArrowActiveForScreen = activeForThisScreen;
    	this.leftArrowActive = leftArrowActive;
    	leftArrowTargetScreen = target;
    }

    /**
     * Launches only when both flags are set and the target is between 0 and 78. It then disables
     * the arrow so a double tap cannot start a second launch.
     */
    private void leftArrowTouched() {
    		if (leftArrowActiveForScreen) {
    			if (leftArrowActive) {	
    				if (leftArrowTargetScreen > -1 && leftArrowTargetScreen < 79) {
        				leftArrow.setTouchable(Touchable.disabled);
        				leftArrowActive = false;   					
        				screenHelper.launchScreen(this, leftArrowTargetScreen);    					
                	} 		
    			}
    		}
    }
        
    /**
     * Adds the right-arrow listener only once, so repeat calls are harmless.
     */
    public void bindRightArrow() {
    	if (rightArrowListener == null) {
    	    rightArrowListener = new InputListener() {
    	        @Override
    	        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    	        	rightArrowTouched();
    	            return true;
    	        }

    	        @Override
    	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    	        }
    	    };
    	    rightArrow.addListener(rightArrowListener);
    	}
    }
    
    /**
     * Stores the flags and target that rightArrowTouched() checks.
     */
    public void setRightArrowState(boolean activeForThisScreen, boolean rightArrowActive, int target) {
    	rightArrowActiveForScreen = activeForThisScreen;
    	this.rightArrowActive = rightArrowActive;
    	rightArrowTargetScreen = target;
    }
    /**
     * Same rule as the left arrow. A target outside 0 to 78 makes a tap do nothing.
     */
    private void rightArrowTouched() {
    		if (rightArrowActiveForScreen) {
    			if (rightArrowActive) {	
    				if (rightArrowTargetScreen > -1 && rightArrowTargetScreen < 79) {
    					rightArrow.setTouchable(Touchable.disabled);
    					rightArrowActive = false;   					
    					screenHelper.launchScreen(this, rightArrowTargetScreen);    					
                	} 		
    			}
    		}
    }
    
    /**
     * Binds the curved-arrow handler once, as the other arrows do.
     */
    public void bindCurvedArrow() {
    	if (leftCurvedArrowListener == null) {
    	    leftCurvedArrowListener = new InputListener() {
    	        @Override
    	        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    	        	curvedArrowTouched();
    	            return true;
    	        }

    	        @Override
    	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    	        }
    	    };
    	    leftCurvedArrow.addListener(leftCurvedArrowListener);
    	}     
    }
    
    /**
     * Stores the flags and the target screen for leftCurvedArrow.
     */
    public void setCurvedArrowState(boolean activeForThisScreen, boolean curvedArrowActive, int target) {
    	curvedArrowActiveForScreen = activeForThisScreen;
    	this.curvedArrowActive = curvedArrowActive;
    	curvedArrowTargetScreen = target;
    }
    /**
     * Launches only with both flags set and a target between 0 and 78, then disables the arrow.
     */
    private void curvedArrowTouched() {
    		if (curvedArrowActiveForScreen) {
    			if (curvedArrowActive) {	
    				if (curvedArrowTargetScreen > -1 && curvedArrowTargetScreen < 79) {
    					leftCurvedArrow.setTouchable(Touchable.disabled);
    					curvedArrowActive = false;   					
    					screenHelper.launchScreen(this, curvedArrowTargetScreen);    					
                	} 		
    			}
    		}
    }
        
    /**
     * Binds the door-arrow handler once.
     */
    public void bindThroughDoorArrow() {
    	if (throughDoorArrowListener == null) {
    	    throughDoorArrowListener = new InputListener() {
    	        @Override
    	        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    	        	throughDoorArrowTouched();
    	            return true;
    	        }

    	        @Override
    	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    	        }
    	    };
    	    throughDoorArrow.addListener(throughDoorArrowListener);
    	}
    }
    
    /**
     * Another name for setThroughDoorArrowState that screens call.
     */
    public void setDoorLinks(boolean activeForThisScreen, boolean throughDoorArrowActive, int target, boolean crossed) { setThroughDoorArrowState(activeForThisScreen, throughDoorArrowActive, target, crossed); }

    /**
     * Besides the flags and target, this stores crossed and swaps the sprite to match it.
     */
    public void setThroughDoorArrowState(boolean activeForThisScreen, boolean throughDoorArrowActive, int target, boolean crossed) {
    	throughDoorArrowActiveForScreen = activeForThisScreen;
    	this.throughDoorArrowActive = throughDoorArrowActive;
    	throughDoorArrowTargetScreen = target;
    	this.throughDoorArrowCrossed = crossed;
    	// The sprite always follows crossed: true shows the plain arrow and false the crossed one.
    	setThroughDoorArrowSprite(crossed);
    }
    private void throughDoorArrowTouched() {
    		if (throughDoorArrowActiveForScreen) {
    			if (throughDoorArrowActive) {	
    				if (throughDoorArrowTargetScreen > -1 && throughDoorArrowTargetScreen < 79) {
    					throughDoorArrow.setTouchable(Touchable.disabled);
    					throughDoorArrowActive = false;   					
    					screenHelper.launchScreen(this, throughDoorArrowTargetScreen);    					
                	} 		
    			} else {
    				if (throughDoorArrowActiveForScreen && !throughDoorArrowActive && !throughDoorArrowCrossed) {
    					if (gameState.getScreenNumber() == 60) {
    						// Alpha is set to 0 first, so the fade-in always starts from invisible
    						// even if an earlier message is still showing.
    						messageLabel.addAction(Actions.alpha(0f));
        					messageLabel.setText(dialogue.getLine(this, 4));
        					messageLabel.addAction(Actions.fadeIn(1.0f)); 
    					}	
    				}
    			}
    		}
    } 
    
    /**
     * A true argument selects the "throughdoorarrow" region and false selects
     * "throughdoorarrowcross".
     */
    public void setThroughDoorArrowSprite(boolean openOrClosed) {
    	if (openOrClosed) {
    		throughDoorArrow.setRegion(hudAtlas.findRegion("throughdoorarrow"));
    	} else {
    		throughDoorArrow.setRegion(hudAtlas.findRegion("throughdoorarrowcross"));
    	}
    }

    /**
     * Binds the spiral-arrow handler once.
     */
    public void bindUpSpiralArrow() {
    	if (upSpiralArrowListener == null) {
    	    upSpiralArrowListener = new InputListener() {
    	        @Override
    	        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    	        	upSpiralArrowTouched();
    	            return true;
    	        }

    	        @Override
    	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    	        }
    	    };
    	    upSpiralArrow.addListener(upSpiralArrowListener);
    	}    
    }
    /**
     * Another name for setUpSpiralArrowState that screens call.
     */
    public void setArrowLinks(boolean activeForThisScreen, boolean upSpiralArrowActive, int target, boolean crossed) { setUpSpiralArrowState(activeForThisScreen, upSpiralArrowActive, target, crossed); }

    /**
     * Stores the flags, target and crossed state, then sets the sprite from crossed, as the door
     * arrow does.
     */
    public void setUpSpiralArrowState(boolean activeForThisScreen, boolean upSpiralArrowActive, int target, boolean crossed) {
    	upSpiralArrowActiveForScreen = activeForThisScreen;
    	this.upSpiralArrowActive = upSpiralArrowActive;
    	upSpiralArrowTargetScreen = target;
    	this.upSpiralArrowCrossed = crossed;
    	setUpSpiralArrowSprite(crossed);
    }
    private void upSpiralArrowTouched() {
    		if (upSpiralArrowActiveForScreen) {
    			if (upSpiralArrowActive) {	
    				if (upSpiralArrowTargetScreen > -1 && upSpiralArrowTargetScreen < 79) {
    					upSpiralArrow.setTouchable(Touchable.disabled);
    					upSpiralArrowActive = false;   					
    					if (gameState.getScreenNumber() == 60) {
    						audioManager.playSound(audioManager.screen60SpiralSound);
    					}	
    					screenHelper.launchScreen(this, upSpiralArrowTargetScreen);    					
                	} 		
    			} else {
    				if (upSpiralArrowActiveForScreen && !upSpiralArrowActive && !upSpiralArrowCrossed) {
    					if (gameState.getScreenNumber() == 60) {
    						messageLabel.addAction(Actions.alpha(0f));
        					messageLabel.setText(dialogue.getLine(this, 0));
        					messageLabel.addAction(Actions.fadeIn(1.0f));  						
    					}							
    				}
    			}
    		}
    }
    
    /**
     * A true argument selects "upspiralarrow" and false selects "upspiralarrowcross".
     */
    public void setUpSpiralArrowSprite(boolean openOrClosed) {
    	if (openOrClosed) {
    		upSpiralArrow.setRegion(hudAtlas.findRegion("upspiralarrow"));
    	} else {
    		upSpiralArrow.setRegion(hudAtlas.findRegion("upspiralarrowcross"));
    	}
    }   
    
    /**
     * Binds the side-shed handler once.
     */
    public void bindSideShedArrow() {
    	if (sideShedArrowListener == null) {
    	    sideShedArrowListener = new InputListener() {
    	        @Override
    	        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    	        	sideShedArrowTouched();
    	            return true;
    	        }

    	        @Override
    	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    	        }
    	    };
    	    sideShedArrow.addListener(sideShedArrowListener);
    	}
    }
    
    /**
     * Stores the flags and the target screen for sideShedArrow.
     */
    public void setSideShedArrowState(boolean activeForThisScreen, boolean sideShedArrowActive, int target) {
    	sideShedArrowActiveForScreen = activeForThisScreen;
    	this.sideShedArrowActive = sideShedArrowActive;
    	sideShedArrowTargetScreen = target;
    }
    /**
     * Same launch rule as the plain arrows: both flags set and a target between 0 and 78.
     */
    private void sideShedArrowTouched() {
    		if (sideShedArrowActiveForScreen) {
    			if (sideShedArrowActive) {	
    				if (sideShedArrowTargetScreen > -1 && sideShedArrowTargetScreen < 79) {
    					sideShedArrow.setTouchable(Touchable.disabled);
    					sideShedArrowActive = false;
    					screenHelper.launchScreen(this, sideShedArrowTargetScreen);    					
                	} 		
    			}
    		}
    }
    
    
    // Input listeners for the HUD buttons
    public InputListener backButtonListener;

    /**
     * Each listener stays null until its bind method runs. The bind methods use null to mean the
     * listener is not attached yet.
     */
    public InputListener leftArrowListener;

    public InputListener sideShedArrowListener;

    public InputListener rightArrowListener;

    public InputListener leftCurvedArrowListener;

    public InputListener throughDoorArrowListener;

    public InputListener upSpiralArrowListener;
    
    // Back button
	private boolean backButtonActiveForScreen = false;
	/**
	 * Starts false, so the back button ignores taps until a screen sets its state.
	 */
	private boolean backButtonActive = false;
	/**
	 * The default of 0 is a valid launch target, but it is used only once both flags are set.
	 */
	private int backButtonTargetScreen = 0;
	// Left Arrow
	private boolean leftArrowActiveForScreen = false;
	private boolean leftArrowActive = false;
	private int leftArrowTargetScreen = 0;
	// Side Shed Arrow
	private boolean sideShedArrowActiveForScreen = false;
	private boolean sideShedArrowActive = false;
	private int sideShedArrowTargetScreen = 0;
	// Curved Left Arrow
	private boolean curvedArrowActiveForScreen = false;
	private boolean curvedArrowActive = false;
	private int curvedArrowTargetScreen = 0;
	// Right Arrow
	private boolean rightArrowActiveForScreen = false;
	private boolean rightArrowActive = false;
	private int rightArrowTargetScreen = 0;
	// Through Door Arrow
	private boolean throughDoorArrowActiveForScreen = false;
	private boolean throughDoorArrowActive = false;
	private int throughDoorArrowTargetScreen = 0;
	/**
	 * Matches the argument last passed to setThroughDoorArrowState. False both shows the crossed
	 * sprite and enables the screen-60 message.
	 */
	private boolean throughDoorArrowCrossed = false;
	// Up Spiral Arrow
	private boolean upSpiralArrowActiveForScreen = false;
	private boolean upSpiralArrowActive = false;
	private int upSpiralArrowTargetScreen = 0;
	private boolean upSpiralArrowCrossed = false;
	
	/**
	 * render() adds to transitionTimer only while this is true and debugMode is on.
	 */
	private boolean transitionTimerActive = false;    
}
