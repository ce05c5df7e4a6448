/*
 * Runs a scene with two drawers and a knife that can be taken once. The constructor restores or
 * creates this screen's saved entry, then loads the touch regions, dialogue and atlas textures. It
 * installs an input multiplexer: the stage gets events first, then a touch adapter that sends each
 * tap to a touchRegion method. Those methods change the drawer and knife flags, which render reads
 * each frame to draw the drawer overlays and the knife. Only the knife flag outlives the screen,
 * through saveState; hide plays close sounds for any open drawer and unloads the atlas.
 */
package com.belmenix.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class Screen34 implements SavableScreen {
	public static final String LOG_TAG = Screen34.class.getName();
 
    private boolean loaded = false;
     
    /**
     * Both drawer flags start false on every construction, so drawers are never restored as open.
     * Opening one drawer clears the other's flag, so at most one is open at a time.
     */
    private boolean leftDrawerOpen;
    private boolean rightDrawerOpen;
    /**
     * The only flag written to the saved entry. Once true, render stops drawing the knife and
     * touching its region only shows dialogue 7.
     */
    private boolean palletKnifeCollected;
    /**
     * Taken from the top-left corner of region 12 in region coordinates, where y grows downward;
     * render flips it into batch space.
     */
    private Vector2 palletKnifePos;
       
    /**
     * Filled from the atlas only after finishLoading, so render must not run before the
     * constructor finishes.
     */
    private TextureRegion leftDrawer;
    private TextureRegion rightDrawer;
    private TextureRegion palletKnife;
    
 
    /**
     * Shared entry from ScreenStateStore; saveState() writes the knife flag back into this same
     * object.
     */
    private ScreenState saveState;
    
    final WhatLiesUndergroundGame game;    
    private InputMultiplexer inputMux;

	public Screen34( WhatLiesUndergroundGame gam ) {
		this.game = gam;
		
		// Load this screen's assets
		game.assetManager.load( "screens/screen034.atlas", TextureAtlas.class );
		// update() only advances loading by a step; the later finishLoading call blocks until the
		// atlas is ready for the findRegion lookups.
		game.assetManager.update();
		
		// Check whether the screen has been visited before
		loaded = game.screenHelper.setUpGameScreen( game, 34 );
		
		// Stored in game.gameState before any state lookups that follow.
		setScreenNumber( 34 );

		// First visit: a fresh entry is created and seeded so that later visits can read the knife
		// key.
		if( loaded == false ) {
			leftDrawerOpen = false;
			rightDrawerOpen = false;
			palletKnifeCollected = false;
			
			// Mark the screen as visited the first time it is loaded
			ScreenStateStore.markVisited( game, 34 );
			// Save the palletKnife state so we can restore later if we need to
			saveState = ScreenStateStore.getOrCreateState(game, 34);
			// Stores false now so that the getBoolean call on a later visit finds the key.
			saveState.screenData.put( "palletKnifeCollected", Boolean.valueOf(palletKnifeCollected) );
			ScreenStateStore.addState( game, saveState );
		}
		else {
			// Restore the palletKnife state if the screen has been loaded previously
			saveState = ScreenStateStore.findState(game, 34);
			// Later visit: the knife flag is read back from the stored entry, while the drawers
			// are forced closed.
			palletKnifeCollected = ScreenStateStore.getBoolean(saveState, "palletKnifeCollected");
			leftDrawerOpen = false;
			rightDrawerOpen = false;
		}
		
		game.screenHelper.onEnter(game);
		// Activate the back button for this screen.
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
    
    	// Slide in a new toolbar for this screen
		game.setupScreen( true, true, 33 );
		
		// Load the screen regions
		game.touchRegions = game.screenHelper.loadRegions(34);
				
		// Position the pallet knife at the corner of region 12
		palletKnifePos = new Vector2( game.touchRegions.get(12).x, game.touchRegions.get(12).y );
		
		// Init the screenState, loads state if needed
		game.dialogue = game.screenHelper.loadDialogue(game, 34);

		// Load my assets, grab the textures for the drawers and the pallet knife
        game.assetManager.finishLoading();
        // Textures are looked up by region name in the loaded atlas; the drawer and knife images
        // are drawn only by render.
        game.atlas = game.assetManager.get( "screens/screen034.atlas", TextureAtlas.class );
		game.screenImage = game.atlas.findRegion( "screen034" );
		leftDrawer = game.atlas.findRegion( "scr034-leftdrawer" );
		rightDrawer = game.atlas.findRegion( "scr034-rightdrawer" );
		palletKnife = game.atlas.findRegion( "scr034-palletknife" );
		
		// The multiplexer becomes the input processor right away; activateInput installs the same
		// instance again later.
		inputMux = new InputMultiplexer();
		Gdx.input.setInputProcessor( inputMux );
		// Keep the stage as the first input control so that it has first crack at it first
		inputMux.addProcessor( game.stage );		
		
		// Checks run in order and the first region that contains the point wins. Region 12 is
		// tested before region 1, so a tap on the knife inside the right-drawer area goes to
		// touchRegion10 instead of reopening the drawer. Regions 10 and 11 are never hit-tested
		// here; they serve only as drawing rectangles.
		game.touchInput = new InputAdapter(){			
			
			@Override
		  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			Vector2 point = TouchPointMapper.toGamePoint( screenX, screenY, game );
				
		    // Region 0
		    if( TouchPointMapper.contains( point, game.touchRegions.get(0) ) ) {
		    	touchRegion0();
		    }
		    // Region 12 - pallet knife, checked before region 1
		    else if( TouchPointMapper.contains( point, game.touchRegions.get(12) ) ) {
		    	// Region 12 is handled by touchRegion10, not touchRegion12.
		    	touchRegion10();
		    }
		    // Region 1
		    else if( TouchPointMapper.contains( point, game.touchRegions.get(1) ) ) {
		    	touchRegion1();
		    }
		    // Region 2
		    else if( TouchPointMapper.contains( point, game.touchRegions.get(2) ) ) {
		    	touchRegion2();
		    }
		    // Region 3
		    else if( TouchPointMapper.contains( point, game.touchRegions.get(3) ) ) {
		    	touchRegion3();
		    }
		    // Region 4
		    else if( TouchPointMapper.contains( point, game.touchRegions.get(4) ) ) {
		    	touchRegion4();
		    }
		    // Region 5
		    else if( TouchPointMapper.contains( point, game.touchRegions.get(5) ) ) {
		    	touchRegion5();
		    }
		    
		    // Region 6
		    else if( TouchPointMapper.contains( point, game.touchRegions.get(6) ) ) {
		    	touchRegion6();
		    }
		    // Region 7
		    else if( TouchPointMapper.contains( point, game.touchRegions.get(7) ) ) {
		    	touchRegion7();
		    }
		    // Region 8
		    else if( TouchPointMapper.contains( point, game.touchRegions.get(8) ) ) {
		    	touchRegion8();
		    }
		    // Region 9
		    else if( TouchPointMapper.contains( point, game.touchRegions.get(9) ) ) {
		    	touchRegion9();
		    }
		    // Region none
		    else {
		    	touchRegionNone();
		    }
		    // Returning true marks every tap as handled, even one that hits no region.
		    return true;
		  }		    
			
		  @Override
		  public boolean touchUp( int x, int y, int pointer, int button ) {
			  return true;
		  }
		};
		
		inputMux.addProcessor( game.touchInput );
		
		// Output screen regions
		if( game.debugMode == true ) {
			for( Rectangle region : game.touchRegions ) {
				Gdx.app.log( LOG_TAG, "screenRegion: " + region.toString() );
			}
		}
		
		game.soundPlayer.loadKitchenSounds();
	}
          
	// Left Drawer open
	protected void touchRegion0() {
		Gdx.app.log( LOG_TAG, "Region 0 touched" );
		game.messageLabel.addAction(alpha( 0.0f, 1.0f ));
		// First tap opens the left drawer and closes the right one. A tap while it is open goes to
		// touchRegion7, which shows dialogue 5 because leftDrawerOpen is then true.
		if( leftDrawerOpen == false ) {
			game.soundPlayer.playSound(game.soundPlayer.sfxLeftDrawerOpen, 0.8f, -0.3f, 1.0f, 1.02f);
			leftDrawerOpen = true;
			rightDrawerOpen = false;
		}
		else if( leftDrawerOpen == true ) {
			touchRegion7();
		}
	}
	// Right Drawer open
	protected void touchRegion1() {
		Gdx.app.log( LOG_TAG, "Region 1 touched" );
		game.messageLabel.addAction(alpha( 0.0f, 1.0f ));
		// First tap opens the right drawer and closes the left one. A tap while it is already open
		// shows dialogue 7 only if the knife has been taken; otherwise only the label fade-out
		// happens.
		if( rightDrawerOpen == false ) {
			game.soundPlayer.playSound(game.soundPlayer.sfxRightDrawerOpen, 0.8f, 0.3f, 1.0f, 1.02f);
			rightDrawerOpen = true;
			leftDrawerOpen = false;
		}
		else if( rightDrawerOpen == true && palletKnifeCollected ) {
			game.messageLabel.addAction(alpha( 0.0f ));
			game.messageLabel.setText(game.dialogue.getText(game, 7));
			game.messageLabel.addAction(fadeIn(1.0f));
		}
	}
	
	protected void touchRegion2() {
		Gdx.app.log( LOG_TAG, "Region 2 touched" );
		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 0));
		game.messageLabel.addAction(fadeIn(1.0f));
	}
	
	protected void touchRegion3() {
		Gdx.app.log( LOG_TAG, "Region 3 touched" );
		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 1));
		game.messageLabel.addAction(fadeIn(1.0f));
	}
	
	protected void touchRegion4() {
		Gdx.app.log( LOG_TAG, "Region 4 touched" );
		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 2));
		game.messageLabel.addAction(fadeIn(1.0f));
	}
	
	protected void touchRegion5() {
		Gdx.app.log( LOG_TAG, "Region 5 touched" );
		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 3));
		game.messageLabel.addAction(fadeIn(1.0f));
	}
	
	protected void touchRegion6() {
		Gdx.app.log( LOG_TAG, "Region 6 touched" );
		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 4));
		game.messageLabel.addAction(fadeIn(1.0f));
	}
	// Left drawers touch
	protected void touchRegion7() {
		Gdx.app.log( LOG_TAG, "Region 7 touched" );
		// With the left drawer closed this only fades out the label, so the line about the
		// drawer's contents appears only when it is open.
		if( leftDrawerOpen ) {
			game.messageLabel.addAction(alpha( 0.0f ));
			game.messageLabel.setText(game.dialogue.getText(game, 5));
			game.messageLabel.addAction(fadeIn(1.0f));
		}
		else {
			game.messageLabel.addAction(alpha( 0.0f, 1.0f ));	
		}

	}
	// Closes the left drawer
	protected void touchRegion8() {
		Gdx.app.log( LOG_TAG, "Region 8 touched" );
		game.messageLabel.addAction(alpha( 0.0f, 1.0f ));
		// Closing plays a sound only if the drawer was open; a tap on a closed drawer just fades
		// out the label.
		if( leftDrawerOpen ) {
			game.soundPlayer.playSound(game.soundPlayer.sfxLeftDrawerClose, 0.8f, -0.3f, 1.0f, 1.02f);
			leftDrawerOpen = false;
		}
	}
	// Closes the right drawer
	protected void touchRegion9() {
		Gdx.app.log( LOG_TAG, "Region 9 touched" );
		game.messageLabel.addAction(alpha( 0.0f, 1.0f ));
		if( rightDrawerOpen ) {
			game.soundPlayer.playSound(game.soundPlayer.sfxRightDrawerClose, 0.8f, 0.3f, 1.0f, 1.02f);
			rightDrawerOpen = false;
		}
	}
	//Pallet knife
	protected void touchRegion10() {
		// Three cases. With the right drawer open and the knife not yet taken, the knife is taken,
		// item 15 is added to the inventory and dialogue 6 is shown. With the drawer open and the
		// knife already taken, dialogue 7 is shown. With the drawer closed, the tap goes to
		// touchRegion1, so the first tap opens the drawer and a second tap takes the knife.
		game.messageLabel.addAction(alpha( 0.0f, 1.0f ));
		if( rightDrawerOpen && palletKnifeCollected == false ) {
			game.soundPlayer.playSound(game.soundPlayer.sfxKnifeTake, 0.7f, 0.3f);
			palletKnifeCollected = true;
			game.inventory.addItem(15);
			game.messageLabel.addAction(alpha( 0.0f ));
			game.messageLabel.setText(game.dialogue.getText(game, 6));
			game.messageLabel.addAction(fadeIn(1.0f));
		} else if (rightDrawerOpen && palletKnifeCollected) {
			game.messageLabel.addAction(alpha( 0.0f ));
			game.messageLabel.setText(game.dialogue.getText(game, 7));
			game.messageLabel.addAction(fadeIn(1.0f));
		}  else if (!rightDrawerOpen){
			touchRegion1();
		}
	}	
	
	protected void touchRegionNone() {
		Gdx.app.log( LOG_TAG, "Region none touched" );
		game.messageLabel.addAction(alpha( 0.0f, 1.0f ));
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor( 0, 0, 0, 1 );
	    Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
        
	    game.stageCamera.update();
		game.batch.begin();
		
		// The background is drawn first so the drawer and knife overlays appear on top of it.
		game.batch.draw( game.screenImage, 0, 0, game.WORLD_WIDTH, game.WORLD_HEIGHT );
		if( leftDrawerOpen ) {
			// Region y is measured from the top, so the bottom-left is found as WORLD_HEIGHT - y -
			// height; for example, with height 480, y 100 and region height 50, the drawer is
			// drawn at y 330.
			game.batch.draw( leftDrawer, game.touchRegions.get(11).x, game.WORLD_HEIGHT - game.touchRegions.get(11).y - game.touchRegions.get(11).height, game.touchRegions.get(11).width, game.touchRegions.get(11).height);
		}
		if( rightDrawerOpen ) {
			game.batch.draw( rightDrawer, game.touchRegions.get(10).x, game.WORLD_HEIGHT - game.touchRegions.get(10).y - game.touchRegions.get(10).height, game.touchRegions.get(10).width, game.touchRegions.get(10).height);
			// Draw the pallet knife if hasn't been collected yet
			if( palletKnifeCollected == false) {
				// The knife is drawn at its own texture size, not scaled to region 12, and only
				// while the right drawer is open.
				game.batch.draw( palletKnife, palletKnifePos.x, game.WORLD_HEIGHT - palletKnife.getRegionHeight() - palletKnifePos.y );
			}
		}				
		
		game.batch.end();
		// Outlines every touch region in red, using the same y flip as the overlays so they line
		// up with the drawn images.
		if( game.debugMode == true ) {
			game.debugRenderer.setProjectionMatrix( game.batch.getProjectionMatrix() );
			game.debugRenderer.begin( ShapeRenderer.ShapeType.Line );
			game.debugRenderer.setColor( 1, 0, 0, 1 );
			for( Rectangle reg : game.touchRegions ) {
				game.debugRenderer.rect( reg.x, game.WORLD_HEIGHT - reg.y - reg.height, reg.width, reg.height );
			}
			game.debugRenderer.end();
		}	
		
		game.uiCamera.update();
		// The stage is acted and drawn after the batch ends, so the UI appears above the scene.
		game.stage.act( delta );		
		game.stage.draw();

	}

	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);
		// The true argument centers the stage camera in the new viewport.
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		game.screenHelper.onResume(game);
	}

	@Override
	public void hide() {
		// Any drawer still open gets a quieter close sound on leaving; its flag is not saved, so
		// it is closed again on the next visit anyway.
		if( leftDrawerOpen ) {
			game.soundPlayer.playSound(game.soundPlayer.sfxLeftDrawerClose, 0.4f, -0.4f, 1.0f, 1.02f);			
		}
		if( rightDrawerOpen ) {
			game.soundPlayer.playSound(game.soundPlayer.sfxRightDrawerClose, 0.4f, -0.3f, 1.0f, 1.02f);	
		}
		
		// Unload my assets to free up the memory
		game.assetManager.unload( "screens/screen034.atlas" );
		
		// dispose is empty, so the atlas unload call is the only cleanup.
		dispose();
	}

	@Override
	public void dispose() {

	}

    @Override
    public void activateInput() {
        // Reinstalls this screen's multiplexer, with the stage still first and the touch adapter
        // second.
        Gdx.input.setInputProcessor(inputMux);
    }
  
    public void setScreenNumber( int s ) {
		// Keep track of the screen number
		game.gameState.setScreenNumber(s);
    }

	@Override
	public void saveState() {
		// Writes the current knife flag into the shared entry that the constructor reads back with
		// getBoolean on the next visit.
		ScreenStateStore.setBoolean(saveState, "palletKnifeCollected", Boolean.valueOf(palletKnifeCollected));
	}
}
