/*
 * Runs a four-dial combination lock screen. Four touch regions each step one dial through five
 * frames, and a fifth region opens screen 67 once the dials read 2, 1, 2, 3. The constructor
 * queues the atlas and either seeds fresh dial values into a ScreenState or reads back the values
 * a restored state holds. It then builds sprites sized to the screen regions and installs input.
 * Touches flow from the anonymous InputAdapter to the onRegionNTouched handlers, which call
 * advanceDial and checkCombination to update the dial fields and the currentFrames list that
 * render draws. saveState copies the same fields back under the keys the constructor reads.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

import java.util.ArrayList;

public class DialLockScreen implements SavableScreen {
	static public final String TAG = DialLockScreen.class.getName();

	/**
	 * Set from setUpGameScreen in the constructor; true makes the constructor read dial values
	 * from the stored state instead of resetting them to zero.
	 */
	private boolean restored=false;
	
	// MAIN NECESSITIES
	final WhatLiesUndergroundGame game;

	// POSITION ITEMS
	private int dial1Position;
	private int dial2Position;
	private int dial3Position;
	private int dial4Position;
	/**
	 * Set only in onRegion1Touched when the combination is right; saved and restored along with
	 * the dials.
	 */
	private boolean boxOpened;
	/**
	 * Recomputed by checkCombination after every dial step, so it drops back to false as soon as
	 * any dial moves off the solution.
	 */
	private boolean combinationCorrect;
	
	// SCREEN STATE
	private ScreenState state;
	
	// DIAL PLACEMENT
	private Vector2 dialOrigin1;
	private Vector2 dialOrigin2;
	private Vector2 dialOrigin3;
	private Vector2 dialOrigin4;
	
	// SPRITES
	// DIALS - scr066-dial1[-# 1 to 5] | scr066-dial2[-# 1 to 5] | 
	//			scr066-dial3[-# 1 to 5] | scr066-dial4[-# 1 to 5]
	private Sprite dial1Frame1;
	private Sprite dial1Frame2;
	private Sprite dial1Frame3;
	private Sprite dial1Frame4;
	private Sprite dial1Frame5;
	
	private Sprite dial2Frame1;
	private Sprite dial2Frame2;
	private Sprite dial2Frame3;
	private Sprite dial2Frame4;
	private Sprite dial2Frame5;
	
	private Sprite dial3Frame1;
	private Sprite dial3Frame2;
	private Sprite dial3Frame3;
	private Sprite dial3Frame4;
	private Sprite dial3Frame5;
	
	private Sprite dial4Frame1;
	private Sprite dial4Frame2;
	private Sprite dial4Frame3;
	private Sprite dial4Frame4;
	private Sprite dial4Frame5;
	
	/**
	 * Index i holds frame i+1 of a dial, so a dial position from 0 to 4 maps straight to its
	 * sprite.
	 */
	private Array<Sprite> dial1Frames;
	private Array<Sprite> dial2Frames;
	private Array<Sprite> dial3Frames;
	private Array<Sprite> dial4Frames;
	
	/**
	 * Always holds four entries, one per dial at indexes 0 to 3; advanceDial replaces an entry in
	 * place and render draws whichever sprite sits there.
	 */
	private ArrayList<Sprite> currentFrames;
	
	// OTHER NECESSITIES
	private InputMultiplexer inputMultiplexer;
	
	// Constructor
	public DialLockScreen (WhatLiesUndergroundGame game) {
		this.game = game;
		// Feeds the atlas path "screens/screen066.atlas", the background region name, the region
		// and dialogue lookups and the stored state; hide repeats the same atlas path with a
		// literal 66.
		int screenNumber = 66;
		
		// queue atlas loading
		game.assetManager.load("screens/screen0" + screenNumber + ".atlas", TextureAtlas.class); 	// background and sprites
		// update only starts the queued load; finishLoading further down blocks until the atlas is
		// ready before it is read.
		game.assetManager.update();
		
		restored = game.screenLoader.setUpGameScreen(game, screenNumber); 		// determine if the state was restored so as to not reset the state
		
		// register current screen number
		goToScreen(screenNumber);
		
		// Prepare State
		if (!restored) {
			// Fresh visit: every dial starts on its first frame (position 0) and the box is
			// closed.
			dial1Position = 0;
			dial2Position = 0;
			dial3Position = 0;
			dial4Position = 0;
			boxOpened = false;
			combinationCorrect = false;
			ScreenStateStore.markVisited(game, screenNumber);
			state = ScreenStateStore.getOrCreateState(game, screenNumber); 	// current state
			
			// Store result triggered by screen entry
			state.screenData.put("dial1", dial1Position);
			state.screenData.put("dial2", dial2Position);
			state.screenData.put("dial3", dial3Position);
			state.screenData.put("dial4", dial4Position);
			state.screenData.put("boxOpened", boxOpened);
			state.screenData.put("combinationCorrect", combinationCorrect);
			ScreenStateStore.addState(game, state);
		}
		else {
			// Restored visit: the positions read here must lie in 0 to 4, because they index the
			// five-frame arrays when currentFrames is filled below.
			state = ScreenStateStore.findState(game, screenNumber); 			// current state
			// Restore dials to the same positions state saved them in
			dial1Position =  ScreenStateStore.getInt(state, "dial1");
			dial2Position =  ScreenStateStore.getInt(state, "dial2");
			dial3Position =  ScreenStateStore.getInt(state, "dial3");
			dial4Position =  ScreenStateStore.getInt(state, "dial4");
			boxOpened = ScreenStateStore.getBoolean(state, "boxOpened");
			combinationCorrect = ScreenStateStore.getBoolean(state, "combinationCorrect");
		}
		
		// prepare back button
		game.screenLoader.prepareScreen(game);
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		
		game.setBackButtonState(true, true, 50);
		 
		// load screen regions
		game.screenRegions = game.screenLoader.getScreenRegions(screenNumber);
		
		// dial placement
		dialOrigin1 =  new Vector2(game.screenRegions.get(2).x, game.VIEW_HEIGHT - game.screenRegions.get(2).height - game.screenRegions.get(2).y);
		dialOrigin2 =  new Vector2(game.screenRegions.get(3).x, game.VIEW_HEIGHT - game.screenRegions.get(3).height - game.screenRegions.get(3).y);
		dialOrigin3 =  new Vector2(game.screenRegions.get(4).x, game.VIEW_HEIGHT - game.screenRegions.get(4).height - game.screenRegions.get(4).y);
		dialOrigin4 =  new Vector2(game.screenRegions.get(5).x, game.VIEW_HEIGHT - game.screenRegions.get(5).height - game.screenRegions.get(5).y);
				
		// load and prepare screen descriptions
		game.textProvider = game.screenLoader.loadDialogue(game, screenNumber); 	// loads images and sets the text data for the screen
		
		// Asset manager must finish loading before setting current items
		game.assetManager.finishLoading();
		
		// set background atlas
		game.atlas = game.assetManager.get("screens/screen0" + screenNumber + ".atlas", TextureAtlas.class); 		// atlas
		
		// set up background and items to be revealed
		// BACKGROUND
		game.backgroundRegion = game.atlas.findRegion("screen0" + screenNumber);
		
		// DIALS - scr066-dial1[-# 1 to 5] | scr066-dial2[-# 1 to 5] | 
		//			scr066-dial3[-# 1 to 5] | scr066-dial4[-# 1 to 5]
		
		dial1Frame1 = new Sprite(game.atlas.createSprite("scr066-dial1-1"));
		dial1Frame2 = new Sprite(game.atlas.createSprite("scr066-dial1-2"));
		dial1Frame3 = new Sprite(game.atlas.createSprite("scr066-dial1-3"));
		dial1Frame4 = new Sprite(game.atlas.createSprite("scr066-dial1-4"));
		dial1Frame5 = new Sprite(game.atlas.createSprite("scr066-dial1-5"));
				
		// All five frames of a dial get the same bounds, so swapping frames in currentFrames
		// changes the picture without moving the dial; regions 2, 3, 4 and 5 hold dials 1 to 4.
		dial1Frame1.setBounds(game.screenRegions.get(2).x, game.VIEW_HEIGHT - game.screenRegions.get(2).height - game.screenRegions.get(2).y, game.screenRegions.get(2).width, game.screenRegions.get(2).height);
		dial1Frame2.setBounds(game.screenRegions.get(2).x, game.VIEW_HEIGHT - game.screenRegions.get(2).height - game.screenRegions.get(2).y, game.screenRegions.get(2).width, game.screenRegions.get(2).height);
		dial1Frame3.setBounds(game.screenRegions.get(2).x, game.VIEW_HEIGHT - game.screenRegions.get(2).height - game.screenRegions.get(2).y, game.screenRegions.get(2).width, game.screenRegions.get(2).height);
		dial1Frame4.setBounds(game.screenRegions.get(2).x, game.VIEW_HEIGHT - game.screenRegions.get(2).height - game.screenRegions.get(2).y, game.screenRegions.get(2).width, game.screenRegions.get(2).height);
		dial1Frame5.setBounds(game.screenRegions.get(2).x, game.VIEW_HEIGHT - game.screenRegions.get(2).height - game.screenRegions.get(2).y, game.screenRegions.get(2).width, game.screenRegions.get(2).height);
		
		dial2Frame1 = new Sprite(game.atlas.createSprite("scr066-dial2-1"));
		dial2Frame2 = new Sprite(game.atlas.createSprite("scr066-dial2-2"));
		dial2Frame3 = new Sprite(game.atlas.createSprite("scr066-dial2-3"));
		dial2Frame4 = new Sprite(game.atlas.createSprite("scr066-dial2-4"));
		dial2Frame5 = new Sprite(game.atlas.createSprite("scr066-dial2-5"));
				
		dial2Frame1.setBounds(game.screenRegions.get(3).x, game.VIEW_HEIGHT - game.screenRegions.get(3).height - game.screenRegions.get(3).y, game.screenRegions.get(3).width, game.screenRegions.get(3).height);
		dial2Frame2.setBounds(game.screenRegions.get(3).x, game.VIEW_HEIGHT - game.screenRegions.get(3).height - game.screenRegions.get(3).y, game.screenRegions.get(3).width, game.screenRegions.get(3).height);
		dial2Frame3.setBounds(game.screenRegions.get(3).x, game.VIEW_HEIGHT - game.screenRegions.get(3).height - game.screenRegions.get(3).y, game.screenRegions.get(3).width, game.screenRegions.get(3).height);
		dial2Frame4.setBounds(game.screenRegions.get(3).x, game.VIEW_HEIGHT - game.screenRegions.get(3).height - game.screenRegions.get(3).y, game.screenRegions.get(3).width, game.screenRegions.get(3).height);
		dial2Frame5.setBounds(game.screenRegions.get(3).x, game.VIEW_HEIGHT - game.screenRegions.get(3).height - game.screenRegions.get(3).y, game.screenRegions.get(3).width, game.screenRegions.get(3).height);
		
		dial3Frame1 = new Sprite(game.atlas.createSprite("scr066-dial3-1"));
		dial3Frame2 = new Sprite(game.atlas.createSprite("scr066-dial3-2"));
		dial3Frame3 = new Sprite(game.atlas.createSprite("scr066-dial3-3"));
		dial3Frame4 = new Sprite(game.atlas.createSprite("scr066-dial3-4"));
		dial3Frame5 = new Sprite(game.atlas.createSprite("scr066-dial3-5"));
				
		dial3Frame1.setBounds(game.screenRegions.get(4).x, game.VIEW_HEIGHT - game.screenRegions.get(4).height - game.screenRegions.get(4).y, game.screenRegions.get(4).width, game.screenRegions.get(4).height);
		dial3Frame2.setBounds(game.screenRegions.get(4).x, game.VIEW_HEIGHT - game.screenRegions.get(4).height - game.screenRegions.get(4).y, game.screenRegions.get(4).width, game.screenRegions.get(4).height);
		dial3Frame3.setBounds(game.screenRegions.get(4).x, game.VIEW_HEIGHT - game.screenRegions.get(4).height - game.screenRegions.get(4).y, game.screenRegions.get(4).width, game.screenRegions.get(4).height);
		dial3Frame4.setBounds(game.screenRegions.get(4).x, game.VIEW_HEIGHT - game.screenRegions.get(4).height - game.screenRegions.get(4).y, game.screenRegions.get(4).width, game.screenRegions.get(4).height);
		dial3Frame5.setBounds(game.screenRegions.get(4).x, game.VIEW_HEIGHT - game.screenRegions.get(4).height - game.screenRegions.get(4).y, game.screenRegions.get(4).width, game.screenRegions.get(4).height);
				
		dial4Frame1 = new Sprite(game.atlas.createSprite("scr066-dial4-1"));
		dial4Frame2 = new Sprite(game.atlas.createSprite("scr066-dial4-2"));
		dial4Frame3 = new Sprite(game.atlas.createSprite("scr066-dial4-3"));
		dial4Frame4 = new Sprite(game.atlas.createSprite("scr066-dial4-4"));
		dial4Frame5 = new Sprite(game.atlas.createSprite("scr066-dial4-5"));
				
		dial4Frame1.setBounds(game.screenRegions.get(5).x, game.VIEW_HEIGHT - game.screenRegions.get(5).height - game.screenRegions.get(5).y, game.screenRegions.get(5).width, game.screenRegions.get(5).height);
		dial4Frame2.setBounds(game.screenRegions.get(5).x, game.VIEW_HEIGHT - game.screenRegions.get(5).height - game.screenRegions.get(5).y, game.screenRegions.get(5).width, game.screenRegions.get(5).height);
		dial4Frame3.setBounds(game.screenRegions.get(5).x, game.VIEW_HEIGHT - game.screenRegions.get(5).height - game.screenRegions.get(5).y, game.screenRegions.get(5).width, game.screenRegions.get(5).height);
		dial4Frame4.setBounds(game.screenRegions.get(5).x, game.VIEW_HEIGHT - game.screenRegions.get(5).height - game.screenRegions.get(5).y, game.screenRegions.get(5).width, game.screenRegions.get(5).height);
		dial4Frame5.setBounds(game.screenRegions.get(5).x, game.VIEW_HEIGHT - game.screenRegions.get(5).height - game.screenRegions.get(5).y, game.screenRegions.get(5).width, game.screenRegions.get(5).height);
		
		dial1Frames = new Array<Sprite>();
		dial1Frames.add(dial1Frame1);
		dial1Frames.add(dial1Frame2);
		dial1Frames.add(dial1Frame3);
		dial1Frames.add(dial1Frame4);
		dial1Frames.add(dial1Frame5);
		
		dial2Frames = new Array<Sprite>();
		dial2Frames.add(dial2Frame1);
		dial2Frames.add(dial2Frame2);
		dial2Frames.add(dial2Frame3);
		dial2Frames.add(dial2Frame4);
		dial2Frames.add(dial2Frame5);
		
		dial3Frames = new Array<Sprite>();
		dial3Frames.add(dial3Frame1);
		dial3Frames.add(dial3Frame2);
		dial3Frames.add(dial3Frame3);
		dial3Frames.add(dial3Frame4);
		dial3Frames.add(dial3Frame5);
		
		dial4Frames = new Array<Sprite>();
		dial4Frames.add(dial4Frame1);
		dial4Frames.add(dial4Frame2);
		dial4Frames.add(dial4Frame3);
		dial4Frames.add(dial4Frame4);
		dial4Frames.add(dial4Frame5);
		
		currentFrames = new ArrayList<Sprite>();
		// Fills the visible frames from the current positions, which are either zero or the
		// restored values.
		currentFrames.add(dial1Frames.get(dial1Position));
		currentFrames.add(dial2Frames.get(dial2Position));
		currentFrames.add(dial3Frames.get(dial3Position));
		currentFrames.add(dial4Frames.get(dial4Position));
		
		
		// Set up Input Multiplexer
		inputMultiplexer = new InputMultiplexer();
		// The stage is added before the touch processor, so UI actors such as the back button see
		// a touch first. A processor that returns true stops the touch from reaching the ones
		// after it.
		Gdx.input.setInputProcessor(inputMultiplexer); 
		inputMultiplexer.addProcessor(game.stage);
		
		// Setting touch processor
		game.touchProcessor = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            	// Converts raw screen pixels into game coordinates so the point can be compared
            	// with the region rectangles.
            	Vector2 touchPoint = TouchPointMapper.toGamePoint(screenX, screenY, game);
            	
                // Regions are tested in index order and only the first match fires, so where
                // rectangles overlap the lower index wins; a touch outside all six goes to
                // onNoRegionTouched.
                if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(0))) {
                	onRegion0Touched();
                } 
                else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(1))) {
                	onRegion1Touched();
                }
                else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(2))) {
                	onRegion2Touched();
                }
                else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(3))) {
                	onRegion3Touched();
                }
                else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(4))) {
                	onRegion4Touched();
                }
                else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(5))) {
                	onRegion5Touched();
                } 
                else {
                	onNoRegionTouched();
                }
                // Returning true consumes the touch whether or not a region matched.
                return true;
            }
            
            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                // Releases are consumed too, so any processor added after this one never sees
                // them.
                return true; // consume touch event
            }
        };
        
        inputMultiplexer.addProcessor(game.touchProcessor);
        
        // debug
        if (game.debugMode) { 
			// Debug only: logs each region rectangle so the touch areas can be checked against the
			// artwork.
			for (Rectangle rectangle : game.screenRegions) {
				Gdx.app.log(DialLockScreen.TAG, "screenRegion: " + rectangle.toString());
			}
		}
        
        // SOUND
        game.soundManager.setMusicVolume(game.soundManager.ambientLoopIn, false, 0.1f);
        game.soundManager.setMusicVolume(game.soundManager.ambientLoopOut, true, 0.1f);
        game.soundManager.loadCombiSounds();
 	}
	
	@Override
	public void show() {
		
	}

	@Override
	public void render(float delta) {
		// Clears to opaque black, then draws the background, the dials and finally the stage, so
		// the UI always lands on top of the puzzle.
		Gdx.gl.glClearColor(0f, 0f, 0f, 1); 	// clear screen 
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); 
		
		game.stageCamera.update(); 				// update camera

	    // Begin drawing
		game.batch.begin();
		
		// Draw screen background
		game.batch.draw(game.backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
		// DIALS
		for (Sprite frame : currentFrames) {
			// Frames draw in currentFrames order, dial 1 to dial 4, each at the bounds set in the
			// constructor.
			frame.draw(game.batch);
		}
		
		// stop drawing
		game.batch.end();
		
		// Debug Rendering
		if (game.debugMode) {
			// tell the shape renderer to use the same projection matrix as the sprite batch.
			game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			// begin a new batch
			game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
			// set shaper colors
		    game.debugRenderer.setColor(1, 0, 0, 1);
		    
			// draw screen regions
		    for (Rectangle rectangle : game.screenRegions) {
		    	// Applies the same y flip as the dial placement, so the red outlines line up with
		    	// the areas touchDown tests.
		    	game.debugRenderer.rect(rectangle.x, game.VIEW_HEIGHT - rectangle.y - rectangle.height, rectangle.width, rectangle.height);
		    }
			
		    // stop drawing
		    game.debugRenderer.end();
		}
		
		// update camera
		game.uiCamera.update();
		
		// Draw UI
		game.stage.act(delta);
		// Stage actions such as the message label fades advance here, once per frame.
		game.stage.draw();
	}
	
	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);									// resize update 
		// The true argument recentres the stage camera on the resized viewport.
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		// allows restoration of state with app lifecycle events
		game.screenLoader.showScreenElements(game);
	}

	@Override
	public void hide() {
		// Releases the atlas loaded in the constructor; the sprites and background region built
		// from it should not be drawn after this point.
		game.assetManager.unload("screens/screen0" + 66 + ".atlas");
		dispose();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void activateInput() {
		// Reinstalls this screen's multiplexer, bringing back the stage-then-touch order built in
		// the constructor after another input processor has taken over.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
	public void goToScreen(int screenNumber) { 
		// Records this screen's number in the shared game state; the constructor calls it right
		// after setUpGameScreen.
		game.gameState.setScreenNumber(screenNumber);
	}
	
	// TOUCH REGION HANDLING
	
	// REGION 0
	protected void onRegion0Touched() {
		// Region 0 only logs; touches there still take priority over every other region.
		Gdx.app.log(TAG, "Region 0 touched");
	}

	// OPEN BOX or incorrect combo
	protected void onRegion1Touched() {
		Gdx.app.log(TAG, "Region 1 touched");
		
		// if not holding any items 
		if (game.gameState.getItemCurrentlyHeld() == -1) { 
			// Reached only with empty hands (held item -1). With the combination right, the box is
			// marked opened, the open sound plays and screen 67 is opened; otherwise the wrong
			// sound plays and any message fades out over one second.
			if (combinationCorrect) {
				boxOpened = true;
				game.soundManager.playSound(game.soundManager.combiboxOpenSound); 	
				game.screenLoader.openScreen(game, 67);
			}
			else {
				game.soundManager.playAnimated(game.soundManager.wrongSound, 1.0f, 0.0f, 0.98f, 1.02f);
				game.messageLabel.addAction(Actions.alpha(0, 1));
			}
		}
		else {
			// Holding an item makes the box do nothing beyond fading out the current message.
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}
	}
	
	// DIAL1
	protected void onRegion2Touched() {
		Gdx.app.log(TAG, "Region 2 touched");
		// With empty hands the tap plays the dial sound, advances dial 1 and rechecks the
		// combination; with an item held the dial stays put and text entry 1 is shown instead.
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.soundManager.playAnimated(game.soundManager.combidialSound, 1.0f, -0.20f, 0.96f, 1.04f);
			advanceDial(1);
			checkCombination();
		}
		else {
			// hide message removing current message
			game.messageLabel.addAction(Actions.alpha(0));
			// set message and fade in
			game.messageLabel.setText(game.textProvider.getText(game, 1));
			// The instant alpha(0) queued just before makes the label start from transparent, so
			// the new text fades in over one second rather than appearing at its old alpha.
			game.messageLabel.addAction(Actions.fadeIn(1));
		}
	}
	
	// DIAL2
	protected void onRegion3Touched() {
		Gdx.app.log(TAG, "Region 3 touched");
		// Same flow as dial 1, but it steps dial 2 and uses its own playback values for the dial
		// sound.
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.soundManager.playAnimated(game.soundManager.combidialSound, 1.0f, -0.10f, 0.96f, 1.02f);
			advanceDial(2);
			checkCombination();
		}
		else {
			// hide message removing current message
			game.messageLabel.addAction(Actions.alpha(0));
			// set message and fade in
			game.messageLabel.setText(game.textProvider.getText(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		}
	}
	
	// DIAL3
	protected void onRegion4Touched() {
		Gdx.app.log(TAG, "Region 4 touched");
		// Same flow as dial 1, stepping dial 3.
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.soundManager.playAnimated(game.soundManager.combidialSound, 1.0f, 0.10f, 0.98f, 1.04f);
			advanceDial(3);
			checkCombination();
		}
		else {
			// hide message removing current message
			game.messageLabel.addAction(Actions.alpha(0));
			// set message and fade in
			game.messageLabel.setText(game.textProvider.getText(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		}  
	}
	// DIAL4
	protected void onRegion5Touched() {
		Gdx.app.log(TAG, "Region 5 touched");
		// Same flow as dial 1, stepping dial 4.
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.soundManager.playAnimated(game.soundManager.combidialSound, 1.0f, 0.20f, 0.96f, 1.02f);
			advanceDial(4);
			checkCombination();
		}
		else {
			// hide message removing current message
			game.messageLabel.addAction(Actions.alpha(0));
			// set message and fade in
			game.messageLabel.setText(game.textProvider.getText(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		}  
	}
	
	// NONE
	protected void onNoRegionTouched() {
		Gdx.app.log(TAG, "Region none touched");
		// fade out message label
		game.messageLabel.addAction(Actions.alpha(0, 1));
	}
	
	// RULES
	private int nextDialValue(final int dial) {
	    // Steps a value through 0 to 4 and wraps: 3 gives 4 and 4 gives 0, so five taps bring a
	    // dial back to where it started.
	    final int maxValue = 4;
	    final int nextValue = dial + 1;
	    return (nextValue > maxValue) ? 0 : nextValue;
	}
	
	private void advanceDial(int dialNumber) {
		// fade out message
		game.messageLabel.addAction(Actions.alpha(0, 1));
			
	    // Dial n updates its position field and its entry at index n-1 in currentFrames, keeping
	    // the drawn frame in step with the stored number; numbers outside 1 to 4 change nothing.
	    switch (dialNumber) {
	        case 1:
	            dial1Position = nextDialValue(dial1Position);
	            currentFrames.set(0, dial1Frames.get(dial1Position));
	            break;
	        case 2:
	            dial2Position = nextDialValue(dial2Position);
	            currentFrames.set(1, dial2Frames.get(dial2Position));
	            break;
	        case 3:
	            dial3Position = nextDialValue(dial3Position);
	            currentFrames.set(2, dial3Frames.get(dial3Position));
	            break;
	        case 4:
	            dial4Position = nextDialValue(dial4Position);
	            currentFrames.set(3, dial4Frames.get(dial4Position));
	            break;
	        default:
	            break;
	    }
	}
	
	private void checkCombination() {
	    // The solution is positions 2, 1, 2, 3. From a fresh start that takes two taps on dial 1,
	    // one on dial 2, two on dial 3 and three on dial 4. Any other combination clears the flag,
	    // so overshooting a dial means cycling it all the way round.
	    if (dial1Position == 2 && dial2Position == 1 && dial3Position == 2 && dial4Position == 3) {
	        // Code solved
	    	combinationCorrect = true;
	        Gdx.app.log(TAG, "COMBINATION CORRECT");
	    } else {
	        // Code not solved
	        Gdx.app.log(TAG, "combination not solved.");
	        combinationCorrect = false;
	    }
	}


	@Override
	public void saveState() {
		// Writes back under the same keys the constructor reads, so the next restore resumes the
		// dials, the combination flag and boxOpened as they were left.
		ScreenStateStore.setInt(state, "dial1", dial1Position);
		ScreenStateStore.setInt(state, "dial2", dial2Position);
		ScreenStateStore.setInt(state, "dial3", dial3Position);
		ScreenStateStore.setInt(state, "dial4", dial4Position);
		ScreenStateStore.setBoolean(state, "combinationCorrect", combinationCorrect);
		ScreenStateStore.setBoolean(state, "boxOpened", boxOpened); 
	}
	
}
