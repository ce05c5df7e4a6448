/*
 * Shows an intro in two stages: a spinning logo fades out while ten 3D models load through the
 * shared asset manager, then a lit 3D scene plays a timed camera fly-through that ends by asking
 * the screen manager to launch the next screen. The constructor queues the models and builds the
 * lights and the input chain. Each frame, render polls the asset manager, and once loading
 * completes releaseCurrentScreen builds the model instances and the camera, turning loading off
 * and sceneReady on. Those two flags gate render and resize, pause and resume freeze the clock
 * that drives the fly-through, and hide disposes everything.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.belmenix.actors.ImageActor;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class IntroScreen implements SavableScreen {

	public static final String LOG_TAG = IntroScreen.class.getName();
	final WhatLiesUndergroundGame game;

	/**
	 * Decreased by 150 degrees per second while loading and applied to the logo each frame.
	 */
	public float logoRotation;

	/**
	 * loading stays true until the queued models finish; sceneReady turns true once instances and
	 * camera exist; launched lets the next screen be launched only once.
	 */
	private boolean loading;
	private boolean sceneReady;
	private float loadProgress;
	private boolean launched;

	private TextureAtlas loadingAtlas;
	private ImageActor logoImage;

	private ModelBatch modelBatch;
	private Environment environment;
	private PerspectiveCamera camera;
	private boolean started = false;

	private PointLight keyLight;
	private PointLight fadeLight;
	/**
	 * Also the starting intensity of fadeLight, which is lowered by 5 per second between 9 and 11
	 * seconds, a drop of about 10 in total.
	 */
	private float lightIntensity = 8f;
	private ModelInstance ceilingModel;
	private ModelInstance floorHoleModel;
	private ModelInstance floorModel;
	private ModelInstance ladderModel;
	private ModelInstance lowerFloorModel;
	private ModelInstance lowerWallsModel;
	private ModelInstance manholeRimModel;
	private ModelInstance manholeModel;
	private ModelInstance verticalTunnelModel;
	private ModelInstance wallsModel;
	/**
	 * Filled in releaseCurrentScreen and drawn in one batch call, so each instance must be added
	 * there to appear.
	 */
	private Array<ModelInstance> modelInstances = new Array<ModelInstance>();
	/**
	 * Camera look target, moved step by step by the fly-through phases in render.
	 */
	private float lookX = 0f;
	private float lookY = -.2f;
	private float lookZ = 0f;
	private boolean paused = false;
	/**
	 * Seconds since the 3D scene started, counted only while not paused; every fly-through phase
	 * is keyed to it.
	 */
	private float elapsed = 0f;
	private InputMultiplexer inputMultiplexer;

	public IntroScreen(final WhatLiesUndergroundGame game) {

		this.game = game;
		logoRotation = 0;
		loading = true;
		sceneReady = false;
		loadProgress = 0f;
		launched = false;

		// Pending actions are cleared first so none of them can override the alpha of 0 set next.
		game.messageLabel.clearActions();
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText("");

		game.backButton.setVisible(true);
		game.screenManager.hideScreenElements(game);

		//Load Loading screen assets
		loadingAtlas = new TextureAtlas(
				Gdx.files.internal("loading.atlas"));

		//set up logo image
		logoImage =
				new ImageActor(loadingAtlas.findRegion("loading"),
						760, 400, 400, 400);
		game.stage.addActor(logoImage);
		logoImage.addAction(Actions.alpha(1f));
		// The logo is 400 by 400, so an origin of 200, 200 is its centre and the rotation spins it
		// in place.
		logoImage.setOrigin(200, 200);

		final DefaultShader.Config config = new DefaultShader.Config();
		// One slot for each of the four point lights added below; no directional light is used.
		config.numDirectionalLights = 0;
		config.numPointLights = 4;
		modelBatch = new ModelBatch(new DefaultShaderProvider(config));

		environment = new Environment();
		// Arguments are colour, position, then intensity; fadeLight starts far below, at the depth
		// where the camera's descent ends.
		keyLight = new PointLight().set(1, 1, 1, -.5f, 2.2f, 0, 7f);
		fadeLight = new PointLight().set(1, 1, 1, 1f, -10.5f, 0, lightIntensity);
		environment.add(keyLight);
		environment.add(fadeLight);
		environment.add(new PointLight().set(.5f, .5f, .5f, 0, -.4f, 0, 2f));
		environment.add(new PointLight().set(.5f, .5f, .5f, 0, -5f, 0, 1f));

		game.screenManager.updateInventoryIcon(game);
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();

		game.setBackButtonState(false, false, -1);

		// These loads are only queued; a model can be fetched only after assetManager.update
		// reports the whole queue done.
		game.assetManager.load("3d_models/ceiling.g3db", Model.class);
		game.assetManager.load("3d_models/floor_hole.g3db", Model.class);
		game.assetManager.load("3d_models/floor.g3db", Model.class);
		game.assetManager.load("3d_models/ladder.g3db", Model.class);
		game.assetManager.load("3d_models/lower_floor.g3db", Model.class);
		game.assetManager.load("3d_models/lower_walls.g3db", Model.class);
		game.assetManager.load("3d_models/manhole_rim.g3db", Model.class);
		game.assetManager.load("3d_models/manhole.g3db", Model.class);
	
		game.assetManager.load("3d_models/vertical_tunnel_new2.g3db", Model.class);
		game.assetManager.load("3d_models/walls.g3db", Model.class);

		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		// The stage is added first, so UI widgets see touches before touchInput, which consumes
		// every touch it receives.
		inputMultiplexer.addProcessor(game.stage);
		game.touchInput = new InputAdapter() {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				TouchPointMapper.TouchUtil.toGamePoint(
						screenX, screenY, game);
				return true;

			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				//do nothing
				return true;
			}
		};

		inputMultiplexer.addProcessor(game.touchInput);
	}

	/**
	 * Must only run after the asset manager has finished loading, since AssetManager.get throws
	 * for an asset that is not loaded. Clearing loading here stops the logo branch of render from
	 * the next frame.
	 */
	private void releaseCurrentScreen () {

		loading = false;

		final Model lowerFloor=(Model)game.assetManager.get("3d_models/lower_floor.g3db");
		lowerFloorModel=new ModelInstance(lowerFloor);

		final Model lowerWalls=(Model)game.assetManager.get("3d_models/lower_walls.g3db");
		lowerWallsModel=new ModelInstance(lowerWalls);

		final Model ceiling=(Model)game.assetManager.get("3d_models/ceiling.g3db");
		ceilingModel=new ModelInstance(ceiling);

		final Model verticalTunnel=(Model)game.assetManager.get("3d_models/vertical_tunnel_new2.g3db");
		verticalTunnelModel=new ModelInstance(verticalTunnel);

		final Model ladder=(Model)game.assetManager.get("3d_models/ladder.g3db");
		ladderModel=new ModelInstance(ladder);

		final Model floorHole=(Model)game.assetManager.get("3d_models/floor_hole.g3db");
		floorHoleModel=new ModelInstance(floorHole);

		final Model manhole=(Model)game.assetManager.get("3d_models/manhole.g3db");
		manholeModel=new ModelInstance(manhole);

		final Model floor=(Model)game.assetManager.get("3d_models/floor.g3db");
		floorModel=new ModelInstance(floor);

		final Model walls=(Model)game.assetManager.get("3d_models/walls.g3db");
		wallsModel=new ModelInstance(walls);

		final Model manholeRim=(Model)game.assetManager.get("3d_models/manhole_rim.g3db");
		manholeRimModel=new ModelInstance(manholeRim);

		modelInstances.add(lowerFloorModel);
		modelInstances.add(lowerWallsModel);
		modelInstances.add(ceilingModel);
		modelInstances.add(verticalTunnelModel);
		modelInstances.add(ladderModel);
		modelInstances.add(floorHoleModel);
		modelInstances.add(manholeModel);
		modelInstances.add(floorModel);
		modelInstances.add(wallsModel);
		modelInstances.add(manholeRimModel);

		// The view size given here is replaced by the real window size a few lines later.
		camera = new PerspectiveCamera(49.134f, game.VIEW_WIDTH, game.VIEW_HEIGHT);
		camera.position.set(-.75f, 1.3f, 0f);
		camera.lookAt(lookX, lookY, lookZ);
		camera.near = 0.1f;
		camera.far = 15f;
		camera.viewportWidth = Gdx.graphics.getWidth();
		camera.viewportHeight = Gdx.graphics.getHeight();
		camera.update(true);

		// Drops the alpha actions render queued each frame, so the final fade to 0 is not
		// overridden.
		logoImage.clearActions();
		logoImage.addAction(Actions.alpha(0f));

		sceneReady = true;
	}

	@Override
	public void show () {

	}

	@Override
	public void render (final float delta) {

		if (loading) {

			// At 60 frames per second, delta is about 0.0167, so the logo turns about 2.5 degrees
			// per frame.
			logoRotation -= 150 * delta;
			loadProgress = game.assetManager.getProgress();

			logoImage.setRotation(logoRotation);
			// A new action is queued every frame; at 25 percent progress the logo's alpha becomes
			// 0.75.
			logoImage.addAction(Actions.alpha(1f - loadProgress));

			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			game.stageCamera.update();

			game.batch.begin();
			game.batch.end();

			game.uiCamera.update();
			game.stage.act(delta);
			game.stage.draw();
		}

		// update loads a slice each call and returns true once the queue is empty. On that frame
		// only the scene is built, so 3D drawing starts on the next frame.
		if ((loading) && (game.assetManager.update())) {
			releaseCurrentScreen();
		}
		else if (sceneReady) {
			Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

			if(!paused) elapsed+=delta;

			// Timed camera fly-through, ending with the launch of the next screen
			if ((elapsed > 1f) && (elapsed < 4f) && (!paused)) {
				// From 1 to 4 seconds the camera moves about 1.25 in negative x and 0.2 up, to
				// roughly (-2.0, 1.5), while the look target shifts 1 in x and 0.2 up.
				camera.position.x += (-.417f * delta);
				camera.position.y += .0667f * delta;
				lookX += .3333f * delta;
				lookY += .0667f * delta;
				camera.lookAt(lookX, lookY, lookZ);
			}

			if ((elapsed > 4f) && (elapsed < 7f) && (!paused)) {
				// From 4 to 7 seconds x grows by about 2, bringing the camera back to roughly x =
				// 0.
				camera.position.x += .667f * delta;
			}

			if ((elapsed > 4f) && (elapsed < 7f) && (!paused)) {
				// Undoes the earlier x shift of the look target, returning it to about 0.
				lookX -= .333f * delta;
				camera.lookAt(lookX, lookY, lookZ);
			}

			if ((elapsed > 7f) && (elapsed < 11f) && (!paused)) {
				// From 7 to 11 seconds the camera falls 12 units, from about 1.5 to about -10.5,
				// looking straight down.
				camera.position.y -= 3f * delta;
				lookX = 0f;
				lookY = -15;
				camera.lookAt(lookX, lookY, lookZ);
			}

			// Overlaps the last two seconds of the descent, so the light dims as the camera
			// reaches it.
			if ((elapsed > 9f) && (elapsed < 11f) && (!paused)) {
				lightIntensity -= 5f * delta;
				fadeLight.intensity = lightIntensity;
			}

			if ((elapsed > 11f) && (!launched) && (!paused)) {
				Gdx.app.log(LOG_TAG, "launched Screen was false, so it should launch.");
				// Set before the call so later frames never launch the screen again.
				launched = true;
				game.screenManager.launchScreen(game,75);
			}

			camera.update();

			modelBatch.begin(camera);
			modelBatch.render(modelInstances, environment);

			modelBatch.end();

		}
	}

	@Override
	public void resize (final int width, final int height) {

		game.gameViewport.update(width, height);
		game.stage.getViewport().update(width, height, true);

		// The camera is only created once the scene is ready, so it cannot be updated before then.
		if (sceneReady) {

			camera.viewportWidth = Gdx.graphics.getWidth();
			camera.viewportHeight = Gdx.graphics.getHeight();
			camera.update(true);
		}
	}

	@Override
	public void pause () {
		// Freezes elapsed and every timed phase, though render keeps drawing the current view.
		paused = true;
	}

	@Override
	public void resume () {
		paused = false;
	}

	@Override
	public void hide () {
		// Hiding releases everything, so this instance cannot be shown again.
		dispose();
	}

	@Override
	public void dispose () {
		modelBatch.dispose();
		modelInstances.clear();
		// Unloads the same ten paths the constructor queued, so each load is matched by one
		// unload.
		game.assetManager.unload("3d_models/ceiling.g3db");
		game.assetManager.unload("3d_models/floor_hole.g3db");
		game.assetManager.unload("3d_models/floor.g3db");
		game.assetManager.unload("3d_models/ladder.g3db");
		game.assetManager.unload("3d_models/lower_floor.g3db");
		game.assetManager.unload("3d_models/lower_walls.g3db");
		game.assetManager.unload("3d_models/manhole_rim.g3db");
		game.assetManager.unload("3d_models/manhole.g3db");
		game.assetManager.unload("3d_models/vertical_tunnel_new2.g3db");
		game.assetManager.unload("3d_models/walls.g3db");

		// The logo sits on the HUD stage, above the arrows, so it leaves the stage with this screen.
		if (logoImage != null) logoImage.remove();
		if (logoImage != null) logoImage.dispose();
		if (loadingAtlas != null) loadingAtlas.dispose();
	}

	@Override
	public void activateInput () {
		// Reinstalls the multiplexer built in the constructor, restoring stage and touch handling
		// after another processor took over.
		Gdx.input.setInputProcessor(inputMultiplexer);

	}

	@Override
	public void saveState () {

	}

}
