package com.belmenix.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Scene with fifteen touch regions, 0 to 14. Most regions show a text line on the message label.
 * Regions 0, 1 and 5 change to screens 36, 34 and 35.
 */
public class Screen33 implements SavableScreen {
	public static final String LOG_TAG = Screen33.class.getName();
 
    private boolean loaded = false;
     
    final WhatLiesUndergroundGame game;    
    
    private InputMultiplexer inputMux;
    
	public Screen33( WhatLiesUndergroundGame gam ) {
		this.game = gam;
		
		// Load this screen's assets
		game.assetManager.load( "screens/screen033.atlas", TextureAtlas.class );
		// Starts the atlas load without blocking, so the setup below overlaps it; finishLoading
		// later waits for whatever is left.
		game.assetManager.update();
		
		// Check whether the screen has been visited before
		loaded = game.screenHelper.setUpGameScreen( game, 33 );
		
		// Keep track of the screen number
		setScreenNumber( 33 );

		// Mark the screen as visited the first time it is loaded
		if( loaded == false ) {
			// Runs only on the first visit, because loaded is read from the store before this
			// screen is marked.
			ScreenStateStore.markVisited( game, 33 );
		}
 
		game.screenHelper.onEnter(game);
		
		// Activate the back button for this screen.
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();

    	// Slide in a new toolbar for this screen
		game.setupScreen( true, true, 15 );
		
		// Load the screen regions
		game.touchRegions = game.screenHelper.loadRegions(33);
		
		// Init the screenState, loads state if needed
		game.dialogue = game.screenHelper.loadDialogue(game, 33);
					
		// Load the images for this screen now that we've loaded our assets
        game.assetManager.finishLoading();
        // Must follow finishLoading, since AssetManager.get throws for an asset that is not loaded
        // yet.
        game.atlas = game.assetManager.get( "screens/screen033.atlas", TextureAtlas.class );
		game.screenImage = game.atlas.findRegion( "screen033" );
		
		// Hook the screen up to receive input events
		inputMux = new InputMultiplexer();
		// The multiplexer is registered while still empty; processors added to it afterwards are
		// used from then on.
		Gdx.input.setInputProcessor( inputMux );
		// Keep the stage as the first input control so that it has first crack at it first
		inputMux.addProcessor( game.stage );
		
		game.touchInput = new InputAdapter(){				
			
			@Override
		  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// The regions are tested in index order and the first hit wins, so where regions
				// overlap the lower index takes the touch. Indices 0 to 14 are read, so the region
				// list must hold at least fifteen entries.
				Vector2 point = TouchPointMapper.toGamePoint( screenX, screenY, game );
				
				// Region 0
				if( TouchPointMapper.contains( point, game.touchRegions.get(0) ) ) {
					touchRegion0();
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
				// Region 10
				else if( TouchPointMapper.contains( point, game.touchRegions.get(10) ) ) {
					touchRegion10();
				}
				// Region 11
				else if( TouchPointMapper.contains( point, game.touchRegions.get(11) ) ) {
					touchRegion11();
				}
				// Region 12
				else if( TouchPointMapper.contains( point, game.touchRegions.get(12) ) ) {
					touchRegion12();
				}
				// Region 13
				else if( TouchPointMapper.contains( point, game.touchRegions.get(13) ) ) {
					touchRegion13();
				}
				// Region 14
				else if( TouchPointMapper.contains( point, game.touchRegions.get(14) ) ) {
					touchRegion14();
				}
				// Region none
				else {
					touchRegionNone();
				}
		    // Every touch is consumed, so any processor added after this one never sees touchDown.
		    return true;
		  }		    
			
		  @Override
		  public boolean touchUp( int x, int y, int pointer, int button ) {
			  return true;
		  }
		};
		
		// Add the touch input handler
		inputMux.addProcessor( game.touchInput );
		
		// Output screen regions
		if( game.debugMode == true ) {
			for( Rectangle region : game.touchRegions ) {
				Gdx.app.log( LOG_TAG, "screenRegion: " + region.toString() );
			}
		}

		game.soundPlayer.loadKitchenSounds();
	}
          
	
	/**
	 * Besides the sound, this only changes to screen 36.
	 */
	protected void touchRegion0() {
		game.soundPlayer.playSound(game.soundPlayer.sfxSlideLeft, 1, -0.3f);
		game.screenHelper.launchScreen( game, 36 );
		Gdx.app.log( LOG_TAG, "Region 0 touched" );
	}
	
	/**
	 * Only changes to screen 34; there is no sound and no log line.
	 */
	protected void touchRegion1() {
		game.screenHelper.launchScreen( game, 34 );
				
	}
	
	/**
	 * Text index is the region number minus 2 for regions 2 to 4, minus 3 for regions 6 to 9, and
	 * minus 4 for regions 11 to 14 (region 14 gives index 10). alpha(0) must be added before
	 * fadeIn, so the new text starts hidden and the fade begins from 0.
	 */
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
		game.soundPlayer.playSound(game.soundPlayer.sfxSlideRight, 1, 0.3f);
		game.screenHelper.launchScreen( game, 35 );
	}
	
	protected void touchRegion6() {
		Gdx.app.log( LOG_TAG, "Region 6 touched" );
		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 3));
		game.messageLabel.addAction(fadeIn(1.0f));
	}
	
	protected void touchRegion7() {
		Gdx.app.log( LOG_TAG, "Region 7 touched" );
		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 4));
		game.messageLabel.addAction(fadeIn(1.0f));	
	}
	
	protected void touchRegion8() {
		Gdx.app.log( LOG_TAG, "Region 8 touched" );
		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 5));
		game.messageLabel.addAction(fadeIn(1.0f));		
	}
	
	protected void touchRegion9() {
		Gdx.app.log( LOG_TAG, "Region 9 touched" );
		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 6));
		game.messageLabel.addAction(fadeIn(1.0f));		
	}
	
	/**
	 * Fades the current text out over one second and leaves the label text unchanged.
	 */
	protected void touchRegion10() {
		Gdx.app.log( LOG_TAG, "Region 10 touched" );
		game.messageLabel.addAction(alpha( 0.0f, 1.0f ));	
	}
	
	protected void touchRegion11() {
		Gdx.app.log( LOG_TAG, "Region 11 touched" );
		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 7));
		game.messageLabel.addAction(fadeIn(1.0f));	
	}
	
	protected void touchRegion12() {
		Gdx.app.log( LOG_TAG, "Region 12 touched" );
		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 8));
		game.messageLabel.addAction(fadeIn(1.0f));	
	}
	
	protected void touchRegion13() {
		Gdx.app.log( LOG_TAG, "Region 13 touched" );
		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 9));
		game.messageLabel.addAction(fadeIn(1.0f));		
	}
	
	protected void touchRegion14() {
		Gdx.app.log( LOG_TAG, "Region 14 touched" );

		game.messageLabel.addAction(alpha( 0.0f ));
		game.messageLabel.setText(game.dialogue.getText(game, 10));
		game.messageLabel.addAction(fadeIn(1.0f));		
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
        
	    // Update the cameras.
	    game.stageCamera.update();
	    // Draw in the game world
		game.batch.begin();
		
		// Draw the screen background
		game.batch.draw( game.screenImage, 0, 0, game.WORLD_WIDTH, game.WORLD_HEIGHT );
		

		game.batch.end();
		
		if( game.debugMode == true ) {
			game.debugRenderer.setProjectionMatrix( game.batch.getProjectionMatrix() );
			game.debugRenderer.begin( ShapeRenderer.ShapeType.Line );
			game.debugRenderer.setColor( 1, 0, 0, 1 );
			for( Rectangle reg : game.touchRegions ) {
				// Regions are stored with y measured from the top, while drawing uses y up. With a
				// world height of 480, a region at y 100 with height 50 is drawn at y 330.
				game.debugRenderer.rect( reg.x, game.WORLD_HEIGHT - reg.y - reg.height, reg.width, reg.height );
			}
			game.debugRenderer.end();
		}		
		
		
		game.uiCamera.update();
		// Draw the UI
		game.stage.act( delta );		
		game.stage.draw();

	}

	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);
		// Passing true recentres the UI camera on the new viewport size.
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
		// Unload my assets to free up the memory
		game.assetManager.unload( "screens/screen033.atlas" );
		
		dispose();
	}

	@Override
	public void dispose() {

	}

    @Override
    public void activateInput() {
        // Reinstalls this screen's multiplexer after another input processor has replaced it.
        Gdx.input.setInputProcessor(inputMux);
    }
  
    public void setScreenNumber( int s ) {
		// Keep track of the screen number
		game.gameState.setScreenNumber(s);
    }

	@Override
	public void saveState() {
		
	}

}
