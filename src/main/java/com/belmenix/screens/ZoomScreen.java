/*
 * Shows one full-size image from an atlas named after the screen and lets the player zoom and pan
 * it with plus and minus buttons, double taps, drags and pinches. Button listeners and gesture
 * callbacks only set flags or move the shared game.stageCamera. Render then applies the timed
 * animation and held-button zoom, clamps zoom and position so the view stays inside the 1920 by
 * 1200 image, and draws it. The buttons sit on a separate stage with a fixed camera, so they never
 * zoom. The back button blocks input, zooms out, fades and leaves.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.belmenix.ui.Button;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class ZoomScreen implements SavableScreen {

private int screenNumber;
private float screenWidth;
private float screenHeight;
private float panFactorX;
private float panFactorY;
private float zoomedWidth;
private float zoomedHeight;
private float pinchScaleX;
private float pinchScaleY;
private float frameDelta;

/**
 * Size of the image in world units; the fit viewport, the drawn background and every position
 * clamp use these.
 */
private final float designWidth = 1920f;
private final float designHeight = 1200f;	
private final float maxZoom = 1f;
/**
 * Smallest camera zoom, the closest view: at 0.4 the view spans 40 percent of the camera viewport.
 */
private final float minZoom = 0.4f;
/**
 * This and the next three are GestureDetector settings: tap tolerance in pixels, then the
 * double-tap window, long-press time and fling delay in seconds.
 */
private final float halfTapSquareSize = 30;
private final float tapCountInterval = 0.4f;
private final float longPressDuration = 1.1f;
private final float maxFlingDelay = 0.15f;
private float pinchZoom = 1f;

/**
 * Direction of the timed zoom animation started by a double tap or by the back button.
 */
private boolean zoomingIn = false;
private boolean zoomAnimating = false;
/**
 * Start time in milliseconds of that animation; render stops it 1350 ms later.
 */
private long zoomStartTime = 0;
private long zoomNowTime = 0;
/**
 * Animation time already elapsed at pause, used by resume to shift the start time.
 */
private long pausedElapsed = 0;
/**
 * Set while a zoom button is held; render keeps zooming each frame until release.
 */
private boolean zoomInHeld = false;
private boolean zoomOutHeld = false;

/**
 * Compared with screenName to choose the sound played on leaving.
 */
private String birdBookKey = "birdbook";
private String itGrewOutKey = "itgrewout";
private String shipBook = "shipbook";
private boolean paused = false;

final WhatLiesUndergroundGame game;
	
private float baseZoom;
private float lastPinchDelta;
private float pinchZoomNarrow;
private float pinchZoomWide;
private String screenName;
/**
 * Once the back button sets it, it stays true, turning off held zoom, double tap, pan and pinch.
 */
private boolean transitioning;
/**
 * Zoom change per second; the back button doubles it for a faster zoom-out.
 */
private float zoomSpeed;
private OrthographicCamera camera;
private Viewport viewport;
private SpriteBatch batch;
private Stage stage;
private TextureAtlas atlas;
private TextureRegion backgroundRegion;
private Button zoomInButton;
private Button zoomOutButton;
private Button backButton;
private InputMultiplexer inputMultiplexer;
private GestureDetector gestureDetector;
	

public ZoomScreen (final WhatLiesUndergroundGame game, String screenName, int screenNum) {
	this.game = game;
	this.setScreenNumber(screenNum);;
	
	baseZoom = 1;
	lastPinchDelta = 0;
	pinchZoomWide = 0;
	pinchZoomNarrow = 0;
	this.screenName = screenName;
	transitioning = false;
	zoomSpeed = 0.45f;

	camera = new OrthographicCamera(designWidth, designHeight);
	viewport = new FitViewport (designWidth, designHeight, camera);
	
	batch = new SpriteBatch();
	// The stage has its own viewport and batch, so the buttons keep their place and size whatever
	// the zoom of game.stageCamera.
	stage = new Stage(viewport, batch);
	
	// Both the atlas file and its background region are named by screenName.
	atlas = new TextureAtlas (screenName +".atlas");
	backgroundRegion = atlas.findRegion(screenName);


	zoomInButton = new Button(game.uiAtlas.findRegion("plusbutton"), 1750, 190);
	zoomOutButton = new Button(game.uiAtlas.findRegion("minusbutton"), 1750, 20);
	backButton = new Button(game.uiAtlas.findRegion("backbutton"), 20, 20);
	
	Color c = zoomInButton.getColor();
	// The buttons are drawn slightly transparent at 0.8 alpha.
	zoomInButton.setColor(c.r, c.g, c.b, .8f);
	c = zoomOutButton.getColor();
	zoomOutButton.setColor(c.r, c.g, c.b, .8f);
	c = backButton.getColor();
	backButton.setColor(c.r, c.g, c.b, .8f);
	
	stage.addActor(zoomInButton);
	stage.addActor(zoomOutButton);
	stage.addActor(backButton);

    zoomInButton.addListener(new InputListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                 int button) {
			// Returning true makes the stage route the matching touchUp to this listener, which
			// clears the flag.
			zoomInHeld = true;
			return true;
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			zoomInHeld = false;
		}
    	
		
    });
    
	zoomOutButton.addListener(new InputListener() {
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                 int button) {
			zoomOutHeld = true;
			return true;
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			zoomOutHeld = false;
		}
	});

	game.configureHud(true, true, 999);
	
	backButton.addListener(new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                 int button) {
			Gdx.app.log("Zoomscreen", "Back button pressed, 1");

			// Starts a zoom-out animation at double speed and blocks zoom and pan input while the
			// stage fades.
			zoomSpeed = 0.9f;
			zoomStartTime = System.currentTimeMillis();
			zoomingIn = false;
			zoomAnimating = true;
			transitioning = true;


			// The exit code runs only after the 0.75 second fade has finished.
			stage.addAction(Actions.sequence(
					Actions.fadeOut(0.75f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							Gdx.app.log("Zoomscreen", "Back button pressed, 2, inside run() sequence.");
							// Resets the shared camera zoom so the next screen does not inherit
							// this one's zoom.
							game.stageCamera.zoom = 1f;
							
							// Screen 802 returns to the inventory without a sound; any other
							// screen plays a sound chosen by name and launches the transition
							// screen.
							if (screenNumber== 802) {
								game.screenManager.openInventory(game);
							} else {
								// matches treats the key as a regular expression; these keys
								// contain no special characters, so each acts as a whole-name
								// comparison.
								if (screenName.matches(birdBookKey)) {
									game.audio.play(game.audio.bookReplaceOnShelf02Sound);
								} else if (screenName.matches(itGrewOutKey)) {
									game.audio.play(game.audio.bookCloseOnBook6Sound);										
								} else if (screenName.matches(shipBook)) {
									game.audio.play(game.audio.shipBookSound);
								}
								
								game.screenManager.launchTransitionScreen(game, 0.5f);
								
							}
							
						}
					})));
			return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer,
                            int button) {

        }
    });

	game.stageCamera.position.x = designWidth/2;
	game.stageCamera.position.y = designHeight/2;
	
    camera.position.x = designWidth/2;
    camera.position.y = designHeight/2;

	inputMultiplexer = new InputMultiplexer();
    game.stageCamera.position.set(designWidth/2, designHeight/2, 0);
    Gdx.input.setInputProcessor(inputMultiplexer);      
	  						
    gestureDetector = new GestureDetector (halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay, new ZoomGestures());
    // The stage is added before the gesture detector, so a touch a button handles is consumed
    // there and never starts a pan or pinch.
    inputMultiplexer.addProcessor(stage);

    inputMultiplexer.addProcessor(gestureDetector);
    
}

public void setScreenNumber(int screenNumber) {
	this.screenNumber = screenNumber;
	game.gameState.setScreenNumber(screenNumber);
}

@Override
public void dispose() {
	stage.dispose();
	atlas.dispose();
	if (batch != null) batch.dispose();
}

@Override
public void render (float delta) {
	
	Gdx.gl.glClearColor(0, 0, 0, 1);
	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

	// While paused, camera values are left alone and the last view is simply redrawn.
	if (!paused) {

		frameDelta = delta;

		if (zoomAnimating) {
			zoomNowTime = System.currentTimeMillis();

			// The animation lasts 1350 ms at zoomSpeed per second: about 0.61 of zoom in total at
			// 0.45, about 1.2 at 0.9, before clamping.
			if (zoomNowTime - zoomStartTime <= 1350) {
				if (zoomingIn) {
					game.stageCamera.zoom = game.stageCamera.zoom -
							 zoomSpeed * frameDelta;
				} else {
					game.stageCamera.zoom = game.stageCamera.zoom +
							 zoomSpeed * frameDelta;
				}
			} else {
				zoomAnimating = false;
			}
		}

		// Held zoom is skipped during the exit, and zoom-in wins if both buttons are held.
		if (zoomInHeld && !transitioning) {
			game.stageCamera.zoom = game.stageCamera.zoom - zoomSpeed * frameDelta;

		} else if (zoomOutHeld && !transitioning) {
			game.stageCamera.zoom = game.stageCamera.zoom + zoomSpeed * frameDelta;
		}


		// The upper bound is the zoom at which the view is exactly as wide as the image; with a
		// 1920-wide camera viewport it is 1.
		game.stageCamera.zoom = MathUtils.clamp(game.stageCamera.zoom, minZoom,
				designWidth / game.stageCamera.viewportWidth);

		zoomedWidth = game.stageCamera.viewportWidth * game.stageCamera.zoom;
		zoomedHeight = game.stageCamera.viewportHeight * game.stageCamera.zoom;

		// Keeps the view inside the image: with a 1920-wide viewport at zoom 0.5 the view is 960
		// wide, so x stays between 480 and 1440.
		game.stageCamera.position.x = MathUtils.clamp(game.stageCamera.position.x, zoomedWidth / 2,
				designWidth - zoomedWidth / 2);
		game.stageCamera.position.y = MathUtils.clamp(game.stageCamera.position.y, zoomedHeight / 2,
				designHeight - zoomedHeight / 2);

		game.stageCamera.update();
		game.batch.setProjectionMatrix(game.stageCamera.combined);
	}

	game.batch.begin();
	// Drawn with the shared game batch, using the zoomed projection set above.
	game.batch.draw(backgroundRegion, 0, 0, designWidth, designHeight);
	game.batch.end();

	camera.update();
	if (!paused) {
		// The buttons go through this screen's own batch and fixed camera.
		batch.setProjectionMatrix(camera.combined);
		stage.act(delta);
	}
	stage.draw();
}

@Override
public void resize(int width, int height) {
	game.gameViewport.update(width, height);
	viewport.update(width, height);
	game.stage.getViewport ().update(width, height, true);
}

@Override
public void show() {
	
}

@Override
public void pause() {
    paused = true;
    if (zoomAnimating) {
        // zoomNowTime holds the last rendered frame's time, so this is the elapsed time at that
        // frame.
        pausedElapsed = zoomNowTime - zoomStartTime;
    }

}

@Override
public void resume() {
    paused = false;
    if (zoomAnimating) {
        zoomNowTime = System.currentTimeMillis();
        // Moves the start forward by the pause length, so the animation keeps its remaining time
        // instead of ending during the pause.
        zoomStartTime = zoomNowTime - pausedElapsed;
    }
}

@Override
public void hide() {
	// Stage, atlas and batch are disposed here, so the screen cannot be shown again once hidden.
	dispose();
}

@Override
public void activateInput() {
    Gdx.input.setInputProcessor(inputMultiplexer);      
}

@Override
public void saveState() {

}

/**
 * Inner class, so it reads and writes the screen's zoom fields directly; zoom and pinch return
 * true, every other handler false.
 */
public class ZoomGestures implements GestureDetector.GestureListener {
	
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		// A count of 2 or more is a double tap within the 0.4 s window; taps during a running
		// animation are ignored.
		if (!transitioning && count >= 2) {		
			
			if (!zoomAnimating) {
				// double tap zooms out from the minimum zoom, otherwise zooms in

				if (game.stageCamera.zoom == 1f || game.stageCamera.zoom == minZoom) {
				
					// Exact float comparisons can match because the clamps in render return the
					// bound itself when it is reached.
					if (game.stageCamera.zoom == 1f) {
						zoomingIn = true;
					} else {
					
						zoomingIn = false;
					}
				} else {
					zoomingIn = true;
				}
				
				zoomStartTime = System.currentTimeMillis(); 
				zoomAnimating = true;				
			}			
			
		} 

		return false;
	}

	@Override
	public boolean longPress(float x, float y) {

		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
			
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		
		if (!transitioning) {
			screenWidth = game.gameViewport.getScreenWidth();
			screenHeight = game.gameViewport.getScreenHeight();
			
			// converts screen pixels to world units at the current zoom
			panFactorX = game.stageCamera.zoom * game.stageCamera.viewportWidth / screenWidth;
			panFactorY = game.stageCamera.zoom * game.stageCamera.viewportHeight/ screenHeight;
			
			// x is negated so the image follows the finger; y is not, since screen y grows
			// downward while world y grows upward. Zoom 0.5 with a 1920-wide viewport on a
			// 960-pixel screen gives a factor of 1, so a 100-pixel drag moves the camera 100
			// units. Render clamps the new position.
			game.stageCamera.position.add(-deltaX * panFactorX, deltaY * panFactorY, 0);		
			
			
		}
		return false;
		
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		
		if (!transitioning){
			
			// Both distances are scaled to design units using the screen width, the Y value
			// included.
			pinchScaleX = initialDistance / game.gameViewport.getScreenWidth() * designWidth;
			pinchScaleY = distance / game.gameViewport.getScreenWidth() * designWidth;
			// A pinch back at its starting distance resets the reference delta.
			if (initialDistance - distance == 0) lastPinchDelta = 0;

			
			if (distance != 0 && initialDistance != 0) {
				// Candidate zoom from the ratio of start to current distance: start 600 and
				// current 400 give 600 / 1200 = 0.5.
				pinchZoomWide = pinchScaleX / (3 * pinchScaleY); 
				// When the current distance is at most half the start, the divisor is zero or
				// negative and the candidate is infinite or negative, so the range check rejects
				// it; start 200 and current 400 give 200 / 300, about 0.67.
				pinchZoomNarrow = pinchScaleX / (pinchScaleY - 0.5f*pinchScaleX);
				
									// Fingers closer than at the previous event: a candidate is
									// applied only if it lies strictly between 0.4 and 1 and above
									// the current zoom, so this branch can only zoom out.
									if (initialDistance - distance > lastPinchDelta) {
					// Pinches starting wider than 250 design units use the wide formula, narrower
					// ones the narrow formula.
					if (pinchScaleX > 250) {
						if (pinchZoomWide > 0.4 && pinchZoomWide < 1f && pinchZoomWide > game.stageCamera.zoom) {
							pinchZoom = pinchZoomWide;
							game.stageCamera.zoom = MathUtils.clamp(pinchZoom, minZoom, 1f);
						}
					} else {
						if (pinchZoomNarrow > 0.4 && pinchZoomNarrow < 1f && pinchZoomNarrow > game.stageCamera.zoom) {
							pinchZoom = pinchZoomNarrow;
							game.stageCamera.zoom = MathUtils.clamp(pinchZoom, minZoom, 1f);
						}
					}
										
				} else if (initialDistance - distance < lastPinchDelta) {
					// Fingers spreading: only a candidate below the current zoom is applied, so
					// this branch can only zoom in.
					if (pinchScaleX > 250) {
						if (pinchZoomWide > 0.4 && pinchZoomWide < 1f && pinchZoomWide < game.stageCamera.zoom) {
							pinchZoom = pinchZoomWide;
							game.stageCamera.zoom = MathUtils.clamp(pinchZoom, minZoom, 1f);
						}
					} else {
						if (pinchZoomNarrow > 0.4 && pinchZoomNarrow < 1f && pinchZoomNarrow < game.stageCamera.zoom) {
							pinchZoom = pinchZoomNarrow;
							game.stageCamera.zoom = MathUtils.clamp(pinchZoom, minZoom, 1f);
						}
					}
				}

			}		

			// Kept so the next event can tell whether the fingers are closing or spreading.
			lastPinchDelta = initialDistance - distance;
			
		}
		
		return true;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
                         Vector2 pointer1, Vector2 pointer2) {
		return true;
	}

	@Override
	public void pinchStop() {
		
	}
	
}

}
