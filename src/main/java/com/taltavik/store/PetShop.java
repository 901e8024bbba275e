/*
 * Shows the pet upgrade page of the store: a pet skeleton whose bones mark where four purchase
 * slots sit, plus touch handling that scrolls, selects and deselects those slots. The constructor
 * loads the pet skeleton and icons once. Each onShow runs loadAssets, which reads the bone
 * positions and builds the slots, so update, draw and the touch handlers expect onShow to have run
 * first. Scroll flags and the scroll position are shared through static fields on StoreScreen2,
 * and activePointer holds -999 when no pointer owns a drag.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.DisplayObject;
import com.taltavik.engine.SelectorCursor;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameInputListener;
import com.taltavik.platform.SpineAnimation;

public class PetShop extends StoreScreen implements GameInputListener {

	TextureAtlas atlas;
	SkeletonData skeletonData;


	StoreSlot[] slots;
	SpineAnimation greenDinoAnim;
	SpineAnimation pinkDinoAnim;
	SpineAnimation dinoAnimC;
	Bone greenDamageBone,greenHealthBone,pinkHealthBone;
	private Bone pinkDamageBone;
	private StoreEffect effect;
	private Bitmap greenHealthIcon,greenDamageIcon,pinkHealthIcon,pinkDamageIcon;
	SpineAnimation petAnim;

	/**
	 * petAnim is built from the atlas and skeleton data loaded just above, so loadSkeletons must
	 * run first; its position (400, 240) is the origin that createItems adds bone offsets to.
	 */
	public PetShop(int id, BaseStage stage) {
		super(id, stage);
		loadSkeletons();
		loadIcons();
		petAnim = new SpineAnimation(this,atlas,skeletonData);
		petAnim.skeleton.setPosition(400f,240f);
	}

	private void loadIcons() {
		greenHealthIcon = new Bitmap("images/products/pet/GreenDinoHealth.png");
		pinkHealthIcon = new Bitmap("images/products/pet/PinkDinoHealth.png");
		greenDamageIcon = new Bitmap("images/products/pet/GreenDinoSpikeWalk.png");
		pinkDamageIcon = new Bitmap("images/products/pet/PinkDinoSpikeWalk.png");
	}
	private void loadSkeletons() {
		// The null check means the atlas and skeleton data are read only once per instance.
		if(atlas == null) {
			atlas = Bitmap.loadAtlas("images/storeScreen/pets/skeleton" + ".atlas");
			SkeletonJson json = new SkeletonJson(atlas);
			json.setScale(1.0f);
			skeletonData = json.readSkeletonData(Gdx.files.internal("images/storeScreen/pets/skeleton" + ".json"));
		}

	}
	
	private void createAnims()
	{
		greenDinoAnim = new SpineAnimation(this,StoreScreen2.paletteAtlas,StoreScreen2.paletteSkeleton);
		pinkDinoAnim = new SpineAnimation(this,StoreScreen2.paletteAtlas,StoreScreen2.paletteSkeleton);
		dinoAnimC = new SpineAnimation(this,StoreScreen2.paletteAtlas,StoreScreen2.paletteSkeleton);			
	}

	/**
	 * createItems dereferences all four bones without a null check, so each name has to exist in
	 * the pet skeleton.
	 */
	private void findBones()
	{		
		greenHealthBone = petAnim.skeleton.findBone("greenDinoHealth");
		greenDamageBone = petAnim.skeleton.findBone("GreenDinoDamage");
		pinkHealthBone = petAnim.skeleton.findBone("PinkDinoHealth");
		pinkDamageBone = petAnim.skeleton.findBone("pinkDinoDamage");
		
	}
	
	private void createItems()
	{
		String[] enterExit = {"coming", "default", "going", null };
		// Each slot sits at its bone's position plus the skeleton origin, with the bone Y negated:
		// a bone at (50, 20) under the origin (400, 240) gives (450, 220).
		StoreSlot slot3 = StoreSlot.create(215, (float)(greenDamageBone.getX() + petAnim.skeleton.getX()), -(float)greenDamageBone.getY() + petAnim.skeleton.getY(), this,greenDamageIcon,  new String[]{"Increase Green Dino Damage,can hurt more ."},"Dingo Damage");
		StoreSlot slot1 = StoreSlot.create(214, (float)(greenHealthBone.getX() + petAnim.skeleton.getX()), -(float)greenHealthBone.getY() + petAnim.skeleton.getY(), this, greenHealthIcon,  new String[]{"Increase overall health of Green Dino, makes Green Dino stronger."},"Dingo Health");
		StoreSlot slot2 = StoreSlot.create(217, (float)(pinkHealthBone.getX() + petAnim.skeleton.getX()), -(float)pinkHealthBone.getY() + petAnim.skeleton.getY(), this, pinkHealthIcon,  new String[]{"Increase overall health of Pink Dino, makes Pink Dino stronger."},"Pingo Health");
		StoreSlot slot4 = StoreSlot.create(216, (float)(pinkDamageBone.getX() + petAnim.skeleton.getX()), -(float)pinkDamageBone.getY() + petAnim.skeleton.getY(), this, pinkDamageIcon , new String[]{"Increase Pink Dino Damage,can hurt more."},"Pingo Damage");
		// layoutItems and every loop over slots see this order, health slots 214 and 217 before
		// damage slots 216 and 215, not the creation order.
		slots = new StoreSlot[] {
				slot1,
				slot2,
				slot4,
				slot3
		};


			slot3.label2="petGreenDino_Walk_On_spike";
			slot1.label2="petGreenDinoHealth";
			slot2.label2="petPinkDinoHealth";
			slot4.label2="petPinkDino_Walk_On_spike";
		
	
		
		layoutItems(slots);
	}


	/**
	 * Runs on every onShow, so the slots are rebuilt each time the page appears; resetting
	 * activePointer to -999 drops any drag left from before.
	 */
	public void loadAssets() {
				
		createAnims();
		findBones();

		// Store items
		createItems();
		

			

		activePointer = -999;
	}

	@Override
	protected void update() {
		
		// While the selector cursor is shown, the arrow flags drive scrolling every frame through
		// applyDamageBoost.
		if(SelectorCursor.visible){applyDamageBoost();}

		
		if(this.effect != null) {
			effect.update();
		}

		// init runs every frame for each slot to count down its delay and reposition its parts
		// from its bones.
		for(StoreSlot c : slots) {
			c.init();
		}

		// Clamping is applied only while no pointer owns a drag.
		if(activePointer == -999) {
			clampItems(slots, 0.1f);
		}
		
	}

	@Override
	protected void draw(PolygonSpriteBatch spriteBatch) {
		// The pet skeleton is drawn first so the slots and the effect appear over it.
		SpineAnimation.draw(spriteBatch, petAnim.skeleton);
		
		for(StoreSlot c : slots) {
			c.draw(spriteBatch);
		}
	
		if(effect != null) {
			effect.draw(spriteBatch);
		}
	}

	@Override
	public void onHide() {

	}


	@Override
	public void onShow() {
		loadAssets();
	}

	@Override
	public void onEvent(int signal) {

	}

	@Override
	public void onEvent(int eventId, float time, String name) {

	}

	@Override
	public void touchDown(int pointer, int screenX, int screenY) {
		// Pressing the back arrow sets scrollForward and the forward arrow sets scrollBackward;
		// each button switches to frame 1 until touchUp sets it back to 0.
		if(SelectorCursor.visible){
			if(StoreScreen2.backArrowButton.contains(screenX, screenY)) {
				StoreScreen2.scrollForward=true;
				StoreScreen2.backArrowButton.frameIndex = 1;
			}
			else if(StoreScreen2.forwardArrowButton.contains(screenX, screenY)) {
				StoreScreen2.scrollBackward=true;
				StoreScreen2.forwardArrowButton.frameIndex = 1;
			}
		}


		// Only the first pointer starts a drag. With the selector cursor visible, lastDragPosition is
		// left as it is.
		if(activePointer == -999) { // No other pointer dragging
			activePointer = pointer;
			if(!SelectorCursor.visible)
				lastDragPosition = screenX;
			dragDistance = 0;

		}
	}



	@Override
	public void touchUp(int pointer, int screenX, int screenY) {
		// A drag longer than 10 returns here, so releasing after a scroll does not also hit a
		// button or a slot.
		if(activePointer == pointer) {
			activePointer = -999;

			if(dragDistance > 10) return;
		}

		if(StoreScreen2.homeButton.contains(screenX, screenY)) {
			deselectItems();
		}

		// The fruit plus button opens pageSix only when GameManager.adsBlocked is false.
		if(StoreScreen2.fruitPlusButton.contains(screenX, screenY) && !GameManager.adsBlocked) {
			GameManager.playClickSound();
			StoreScreen2.setCurrentPage(StoreScreen2.pageSix);
		}
		// An arrow's flag and frame are reset only when the release lands inside that same arrow.
		if(SelectorCursor.visible){
			if(StoreScreen2.backArrowButton.contains(screenX, screenY)) {
				StoreScreen2.scrollForward=false;
				StoreScreen2.backArrowButton.frameIndex = 0;
			}
			else if(StoreScreen2.forwardArrowButton.contains(screenX, screenY)) {
				StoreScreen2.scrollBackward=false;
				StoreScreen2.forwardArrowButton.frameIndex = 0;
			}
		}
		// contains is called for its side effect: a slot that is hit switches to state 2 and plays
		// the click sound; the returned value is not used.
		for(StoreSlot c : slots) {
			c.contains(screenX, screenY);
		}
	}

	@Override
	public void touchDragged(int pointer, int screenX, int screenY) {
		// Both branches make the same call, so scrolling happens whenever pointer is the active
		// one. applyDamageBoost passes activePointer itself, so with no finger down both are -999
		// and the check still passes.
		if(activePointer == pointer && (StoreScreen2.scrollForward||StoreScreen2.scrollBackward) && SelectorCursor.visible){		
			scrollItems(screenX, screenY, slots);
		}
		else if(activePointer == pointer) {
			scrollItems(screenX, screenY, slots);
		}
		
		
	}


	@Override
	public void deselectItems() {
		
		GameManager.playClickSound();
		// Only slot 0's state is checked: if it is already 3 nothing changes, otherwise every slot
		// is set to 3; the click sound plays either way.
		if(slots[0].getState() != 3) {
			StoreSlot storeSlots[] = this.slots;
			
			for(int i = 0; i < storeSlots.length; i++) {
				storeSlots[i].setState(3);
			}
		}	
	}


	@Override
	public void dispose() {
		// The null guard lets dispose run before onShow, or a second time, without touching the
		// slot loop.
		if(slots != null) {
			for(StoreSlot c : slots) {
				c.dispose();
			}
		}
		slots = null;
		greenDinoAnim = null;
		pinkDinoAnim = null;
		dinoAnimC = null;
		greenHealthBone = null;
		greenDamageBone = null;
		pinkHealthBone = null;
	}


	@Override
	public boolean onActivate(DisplayObject h) {
		return true;
	}

	

	@Override
	public void refresh() {
		for(StoreSlot c : slots) {
			c.refreshInfo();
		}
	}

	@Override
	public boolean onDeactivate(DisplayObject h) {
		// Leaving the page clears the current page on StoreScreen2 and reports false.
		StoreScreen2.setCurrentPage((StoreScreen)null);
		return false;
	}

	/**
	 * Moves scrollPosition 10 units per frame and feeds it into touchDragged as an x coordinate,
	 * which scrolls the slots.
	 */
	public void applyDamageBoost(){
		// Example: with scrollPosition 200 and scrollForward set, one frame moves it to 210 and
		// drags to x 210; scrollForward wins if both flags are set.
		if(StoreScreen2.scrollForward){
			StoreScreen2.scrollPosition+=10;
			touchDragged(activePointer,StoreScreen2.scrollPosition,0);
		}
		else if(StoreScreen2.scrollBackward){
			StoreScreen2.scrollPosition-=10;
			touchDragged(activePointer,StoreScreen2.scrollPosition,0);
		}
	}

}
