/*
 * Shows the player's inventory as a scene2d stage drawn over a full-screen pigeonhole background,
 * with item actors in a grid and three buttons in a column on the right. init builds the stage,
 * labels and buttons and loads the item catalogue; populateItems then creates an actor for each
 * catalogue slot that the game state marks with 1. A touch on an actor goes through the shared
 * listener to selectItem, which highlights that actor, puts its name on the label, shows its image
 * on the hand button and records the held item in the game state. prepare queues the screen atlas,
 * show finishes loading it and hide unloads it.
 */
package com.belmenix.inventory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.belmenix.core.LabelFactory;
import com.belmenix.events.InvActorEvent;
import com.belmenix.events.InvActorEventListener;
import com.belmenix.screens.SavableScreen;
import com.belmenix.ui.UiStyles;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class InventoryScreen implements SavableScreen {
	public static final String TAG = InventoryScreen.class.getName();
	private WhatLiesUndergroundGame game;
	private Stage stage;
	private TextureRegion pigeonholeRegion;
	private Label nameLabel;
	private Label descriptionLabel;
	private Inventory inventory;
	private Array<InventoryItemActor> itemActors;
	private InvActorEventListener selectedListener;
	private InventoryButton handButton;
	private InventoryButton backButton;
	private InventoryButton magnifyButton;
	/**
	 * Holds the item id of the last highlighted item, not a list position; clearSelection resets it
	 * to -1.
	 */
	private int selectedIndex = -1;
	
	/**
	 * Must run before prepare, populateItems and show, since they use the stage, labels, item list
	 * and catalogue created here.
	 */
	public void init(WhatLiesUndergroundGame game) {
		this.game = game;
		stage = new Stage(game.gameViewport, game.batch);
		
		LabelFactory.instance.loadDsFont(game);
        nameLabel = LabelFactory.instance.createLabel(UiStyles.LABEL_FONT, game, "", UiStyles.NAME_LABEL_STYLE,
        		150f, 1077f);
        descriptionLabel = LabelFactory.instance.createScaledLabel(UiStyles.LABEL_FONT, game, "", UiStyles.DESCRIPTION_LABEL_STYLE, 150f, 879f, 1, 1f);
        
        stage.addActor(nameLabel);
        stage.addActor(descriptionLabel);
        
        // The inventory definition is stored as Base64 encoded JSON
        Json json = new Json();
        // Tells Json that Inventory's inventory field holds Item elements, because the Array's
        // generic type is not available at runtime.
        json.setElementType(Inventory.class, "inventory", Item.class);
        
        try {
        	// The file text is Base64-decoded into JSON, then mapped onto Inventory and its Items.
        	// If this throws GdxRuntimeException, the error is only logged and inventory stays
        	// null.
        	this.inventory = json.fromJson(Inventory.class, Base64Coder.decodeString(Gdx.files.internal("data/inventory_full.inv").readString()) );
        } catch (GdxRuntimeException e) {
        	Gdx.app.log(TAG, e.getMessage());
        	Gdx.app.log(TAG, "Could not load data/inventory_full.json");
        }
        
        itemActors = new Array<InventoryItemActor>();
        
        this.handButton = new InventoryButton("hand", game.hudAtlas);
        this.backButton = new InventoryButton("backbutton", game.hudAtlas);
        this.magnifyButton = new InventoryButton("magnifyingglass", game.hudAtlas);
        // All three buttons share a column 175 px from the right edge, which leaves a 25 px margin
        // beside a 150 px button. The hand button is centred vertically (middle minus half its
        // height, 75), magnify sits 175 above it and back sits 175 below it.
        handButton.setPosition(game.VIEW_WIDTH - 175f, game.VIEW_HEIGHT*0.5f - 75f);
        backButton.setPosition(game.VIEW_WIDTH - 175f, game.VIEW_HEIGHT*0.5f - 250f);
        magnifyButton.setPosition(game.VIEW_WIDTH - 175f, game.VIEW_HEIGHT*0.5f + 100f);
        
        handButton.addListener(new InputListener() {
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
					// Unlike back, the hand button does no capture and does not clear the
					// selection, so the held item stays set in the game state.
					game.transitionHandler.launchTransitionScreen(game, 0.75f);
					return true;
				}
				
				@Override
				public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				}
		});
        
        backButton.addListener(new InputListener() {
        	@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// The transition, frame buffers and screen capture are prepared before
				// clearSelection resets the held item and the highlight; skipCapture is raised
				// after the capture.
				game.ensureTransition(0.75f);
				game.ensureFrameBuffers();
				game.captureCurrentScreen();        			
				game.skipCapture = true;
				
				clearSelection();
				
				game.transitionHandler.launchTransitionScreen(game, 0.75f);
				return true;
			}
			
        	@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
        		
			}
        });
        
        magnifyButton.addListener(new InputListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				launchSelected();
				return true;
			}
			
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
			}
	    });
        
        stage.addActor(backButton);
        stage.addActor(magnifyButton);
        stage.addActor(handButton);

  	}
	
	/**
	 * Removes every slot marked 1. removeItem only sets the slot to 0 and never shrinks
	 * playerInventory, so the index loop stays valid; the slot index is used as the item id.
	 */
	public void reloadItems() {
		for (int i = 0; i < game.gameState.playerInventory.size; i++) {
        	if (game.gameState.playerInventory.get(i).intValue() == 1) {
        		this.removeItem(i);
        	}
		}
	}
	
	public void populateItems() {
		// If playerInventory is null, no actors are made, but layout and staging still run over
		// any existing actors. itemActors is not cleared first, so each call appends actors.
		if (game.gameState.playerInventory != null) {
	        // This one listener instance is shared by all actors made here; it turns a touch into
	        // selectItem with the event's slot.
	        selectedListener = new InvActorEventListener() {
				@Override
				public void invActorEventFired(InvActorEvent event) {
					Gdx.app.log("listener", "is working! " + event.toString() + " " + event.getItemName() );
					selectItem(event.getSlot());
				}
	      };
	      
	      // Loops over the catalogue length, so playerInventory needs at least that many entries.
	      // The catalogue index a is what playerInventory and removeItem use, while each actor
	      // carries the Item's own id, so removal and selection find the actor only when the two
	      // match.
	      for (int a = 0; a < inventory.getLength(); a++) {
	        	if (game.gameState.playerInventory.get(a).intValue() == 1) {
	        		InventoryItemActor itemActor = new InventoryItemActor(inventory.getItem(a), game.hudAtlas);
		        	itemActor.addSelectListener(selectedListener);
		        	itemActors.add(itemActor);
	        	}
	        }
		}
        
        layoutItems();
        
        this.addItemsToStage();
	}
	
	/**
	 * Does nothing for ids outside the catalogue or when playerInventory is null; for an id
	 * already held it only logs.
	 */
	public void addItem(int id) {
		if (game.gameState.playerInventory != null) {
			if (id > -1 && id < inventory.getLength()) {
				if (game.gameState.playerInventory.get(id).intValue() == 0 ) {
					// The id is queued in pendingScreenIds and set in both arrays. Only
					// playerInventory is cleared again by removeItem, so itemsCollected stays 1
					// after removal.
					game.pendingScreenIds.add(id);
					if (game.debugLogging) {
						Gdx.app.log(TAG, "Adding Item To Inventory: updating playerInventory array and then itemsCollected in GameState ");
					}
					game.gameState.playerInventory.set(id, 1);
					game.gameState.itemsCollected.set(id, 1);
					
					if (game.debugLogging) {
						Gdx.app.log(TAG, "Adding Item To Inventory: creating a listener for setItemHeld");
					}
			        // Replaces the selectedListener field; actors created earlier keep the
			        // listener they were given.
			        selectedListener = new InvActorEventListener() {
						@Override
						public void invActorEventFired(InvActorEvent event) {
							selectItem(event.getSlot());
						}
			        };	
			        
			        if (game.debugLogging) {
			        	Gdx.app.log(TAG, "Adding Item To Inventory: creating InvActor for item number: " + id);
			        }
	        		InventoryItemActor itemActor = new InventoryItemActor(inventory.getItem(id), game.hudAtlas);
	        		
	        		if (game.debugLogging) {
	        			Gdx.app.log(TAG, "Adding Item To Inventory: addding the listener to the actor.");
	        		}
		        	
	        		itemActor.addSelectListener(selectedListener);
		        	
	        		if (game.debugLogging) {
	        			Gdx.app.log(TAG, "Adding Item To Inventory: adding the actor to playerInventoryActors array.");
	        		}
	        		itemActors.add(itemActor);
		        	
	        		if (game.debugLogging) {
	        			Gdx.app.log(TAG, "Adding Item To Inventory: adding the inventory actor to the stage.");
	        		}
	        		// Unlike populateItems, the new actor goes straight onto the stage.
	        		// layoutItems then repositions every actor, so the new item lands in the slot
	        		// after the last one.
	        		stage.addActor(itemActor);
	        		
	        		if (game.debugLogging) {
	        			Gdx.app.log(TAG, "Adding Item To Inventory: setting the positions for all items in inventory.");
	        		}
	        		layoutItems();
				} else {
					Gdx.app.log(TAG, "Tried to add an item to the inventory which is already in the inventory.");
				}
			}
		      
		}
		
	}
	
	public void removeItem(int id) {
		if (game.gameState.playerInventory != null) {
			if (id > -1 && id < inventory.getLength()) {
				if (game.gameState.playerInventory.get(id).intValue() == 1 ) {
					int index = -1;
					int size = itemActors.size;
					
					// Find the last actor holding this item id
					for (int a = 0; a < size; a++) {
						index = itemActors.get(a).getId() == id ? a : index;
					}
					
					// When no actor matches, the slot is still cleared in playerInventory below.
					if (index != -1) {
						itemActors.get(index).setSelected(false);
						
						Array<Actor> actors = stage.getActors();
						
						for (Actor actor : actors) {
							// Every stage actor of this class with this id leaves the stage, even
							// duplicates, but only the last match leaves itemActors.
							if ( (actor.getClass().equals(itemActors.get(index).getClass())) && ( ((InventoryItemActor) actor).getId() == id ) ) {
								actor.remove();
							}
						}
						
						// removeIndex shifts later actors down one place, which is why layoutItems
						// must run afterwards to close the gap.
						itemActors.removeIndex(index).dispose();
					}
					
					game.gameState.playerInventory.set(id,  0);
					
					layoutItems();
				} else {
					Gdx.app.log(TAG, "Tried to remove an item number from the inventory which is not in the inventory.");
				}
			}
		}
	}
	
	// Places the item actors in rows of nine slots
	private void layoutItems() {
		int size = itemActors.size;
		
        for (int i = 0; i < size; i++) {
        	// Index 0 sits at x 150 and each later column adds 175, so index 1 is at x 325 and
        	// index 8 at x 1550. Index 9 wraps to column 0 of the second row (9 % 9 = 0, so x 150,
        	// y 325). Rows sit at y 150, 325 and 500, and every index from 27 on stays at y 675.
        	if (i == 0) {
        		itemActors.get(i).setPosition(i*150+150, 150f);	
        	} else if (i < 9) {
        		itemActors.get(i).setPosition(i*175+150, 150f);
        	} else if (i < 18) {
        		itemActors.get(i).setPosition(((i) % 9 * 175) + 150, 325f);
        	} else if (i < 27) {
        		itemActors.get(i).setPosition(((i) % 9 * 175) + 150, 500f);
        	} else {
        		itemActors.get(i).setPosition(((i) % 9 * 175) + 150, 675f);
        	}
        	
        	// Each list position gets its own frame region, named lithole plus the index, so the
        	// frame follows the slot rather than the item.
        	itemActors.get(i).setSelectedRegion(game.hudAtlas.findRegion("lithole" + i));
        }
	}
	
	/**
	 * Both labels become fully transparent. The atlas load is only queued and advanced by one
	 * update; show later blocks in finishLoading until it is ready.
	 */
	public void prepare(WhatLiesUndergroundGame game) {
		this.game = game;
        descriptionLabel.addAction(Actions.alpha(0f));
        nameLabel.addAction(Actions.alpha(0f));
        
        game.assetManager.load("inventoryscreen.atlas", TextureAtlas.class);
        game.assetManager.update();
	}
	
	/**
	 * Makes every stage actor visible and opaque at once, labels included; show then hides the
	 * description again.
	 */
	private void fadeInActors() {
		Array<Actor> actors = stage.getActors();
		for (Actor actor : actors) {
			actor.addAction(Actions.visible(true));
			actor.addAction(Actions.alpha(1f));
		}
	}
	
	@Override
	public void activateInput() {
		Gdx.input.setInputProcessor(stage);		
	}

	@Override
	public void show() {
		game.assetManager.finishLoading();
		// The atlas is used only between show and hide, which unloads it and drops
		// pigeonholeRegion.
		game.inventoryAtlas = game.assetManager.get("inventoryscreen.atlas", TextureAtlas.class);
		pigeonholeRegion = game.inventoryAtlas.findRegion("pigeonholes");
		
		// With no held item the name label reads No item selected; otherwise it keeps the text
		// from the last highlight.
		if (!game.gameState.isItemCurrentlyHeld()) {
			nameLabel.setText("No item selected");
		}
		
		fadeInActors();
		descriptionLabel.addAction(Actions.alpha(0f));
		
		game.overlayActive = true;
		
		// Input goes to this stage here as well as in activateInput.
		Gdx.input.setInputProcessor(stage);
		// Alpha is forced to 0 first, so the following one-second alpha action fades the name in
		// from transparent.
		nameLabel.addAction(Actions.alpha(0f));
		nameLabel.addAction(Actions.alpha(1f, 1f));
		
		game.screenHelper.hideScreenElements(game);
		
	}

	@Override
	public void render(float delta) {
		
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		game.stageCamera.update();
		
        game.batch.begin();
        // Drawn with the game batch before the stage, so every actor appears on top; it stretches
        // to the full view size.
        game.batch.draw(pigeonholeRegion, 0f, 0f, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        game.batch.end();
        
        stage.act(delta);
        stage.draw();	
	}

	@Override
	public void resize(int width, int height) {
		// Passing true re-centres the camera on the resized viewport.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		
		// Dropped before the unload, so no reference remains to a texture that is about to be
		// freed.
		pigeonholeRegion = null;
		
		game.assetManager.unload("inventoryscreen.atlas");
		
		game.overlayActive = false;
		
		Gdx.app.log(TAG, "game.manager.getDiagnostics(): " + game.assetManager.getDiagnostics() );
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
	
	public void clearSelection() {
		// Records -1 as the held item and resets selectedIndex so magnify finds no actor;
		// deselectAll then clears the frames, the label and the hand overlay.
		game.gameState.setItemCurrentlyHeld(game, -1);
		selectedIndex = -1;
		this.deselectAll();		
	}
	
	public void clearHeldItem() { clearSelection(); }

	public void markItemCollected(int id) { addItem(id); }

	/**
	 * Out-of-range ids are ignored; the actor is highlighted first, then the game state records
	 * the held id.
	 */
	public void selectItem(int id) {
		if (id > -1 && id < inventory.getLength()) {
			this.highlightItem(id);
			game.gameState.setItemCurrentlyHeld(game, id);
		}		 
	}
	
	private void deselectAll() {
		int size = this.itemActors.size;
		for (int a = 0; a < size; a++) {
			this.itemActors.get(a).setSelected(false);
		}
		
        nameLabel.setText("No item selected");
        nameLabel.addAction(Actions.alpha(0f));
        this.handButton.setHighlightRegion(null);
        this.handButton.setHighlighted(false);
	}
	
	/**
	 * Each actor whose id equals the argument is selected and every other actor is unselected. The
	 * hand button then shows that item's image as its overlay.
	 */
	private void highlightItem (int id) {
		int size = itemActors.size;
		
		for (int a = 0; a < size; a++) {
			InventoryItemActor itemActor = itemActors.get(a);
			
			if (itemActor.getId() == id) {
				itemActor.setSelected(true);
				nameLabel.setText(itemActor.getDescriptiveName());
		        nameLabel.addAction(Actions.alpha(1f));
		        // Fades out any description that magnify showed for the previous item.
		        descriptionLabel.addAction(Actions.fadeOut(0.5f));
		        selectedIndex = itemActor.getId();
		        
		        this.handButton.setHighlightRegion(itemActor.getItemRegion());
		        this.handButton.setHighlighted(true);
			} else {
				itemActor.setSelected(false);
			}
		}
	}
	
	private void addItemsToStage() {
		 for (int a = 0; a < itemActors.size; a++) {
	        	stage.addActor(itemActors.get(a));
	        }
	}
	
	public int getItemCount() {
		return inventory.getLength();
	}
	
	public String getItemImageFileName(int id) {		
		return inventory.getItem(id).getImageFileName();
	}
	
	// Runs the action named by the selected item's description, or shows the description text
	protected void launchSelected() {
		// Does nothing when selectedIndex is -1 or matches no actor.
		int size = itemActors.size;
		for (int a = 0; a < size; a++) {
			InventoryItemActor itemActor = itemActors.get(a);
			if (itemActor.getId() == selectedIndex) {
				// Items marked LAUNCHZOOM open a zoom view or screen chosen by item id. The other
				// two marker strings open fixed screens, and any other description is shown as
				// text.
				if (itemActor.getDescription().equals("LAUNCHZOOM")) {
					if (selectedIndex == 0 || selectedIndex == 1) {
						// Using item 0 swaps it for items 1 and 2. The screen is captured first,
						// both new items are added before 0 is removed, and the selection is
						// cleared; then the same letter zoom view opens as for item 1.
						if (selectedIndex == 0) {
							game.ensureTransition(0.75f);
							game.ensureFrameBuffers();
							game.captureCurrentScreen();        			
							game.skipCapture = true;
							
							this.addItem(1);
							this.addItem(2);
							this.removeItem(0);
							
							this.clearSelection();
						}
						
						game.transitionHandler.openZoomView(game, "letter", 802);
					} else if (selectedIndex == 12) {
						game.transitionHandler.openZoomView(game, "jigpaper", 802);
					} else if (selectedIndex == 13) {
						game.transitionHandler.openScreen(game, 71);
					} else if (selectedIndex == 28) {
						game.transitionHandler.openZoomView(game, "burnedpaper", 802);
					} else if (selectedIndex == 39) {
						game.transitionHandler.openZoomView(game, "combiclue", 802);
					}
				} else if (itemActor.getDescription().equals("LAUNCHLATCH")) {
					game.transitionHandler.openScreen(game, 68);
				} else if (itemActor.getDescription().equals("LAUNCHROTATE")) {
					game.transitionHandler.openScreen(game, 70);
				} else {
					descriptionLabel.setText(itemActor.getDescription());
					descriptionLabel.addAction(Actions.fadeIn(1f));
				}				
			}
		}
	}

	public String getItemDescriptiveName(int id) {
		// Returns null instead of throwing for ids outside the catalogue.
		if (id > -1 && id < inventory.getLength()) {
			return inventory.getItem(id).getDescriptiveName();
		}
		
		return null;
	}

	/**
	 * Saves nothing here; every inventory change is written to game.gameState as it happens.
	 */
	@Override
	public void saveState() {
		
	}
	
}
