/*
 * A store slot panel: a Spine skeleton whose attachments show the item's purchase and equip
 * status, with an icon or overlay animation, stars, a name and a price text placed from the
 * skeleton's bones. create builds a slot, reads its state and price from StoreManager through
 * refreshInfo, and primes its layout. The owning screen then calls init every frame, draw to
 * render, contains on taps and refreshInfo after store changes. The atlas, skeleton data and
 * offsetY are static, so every slot shares them.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.StoreManager;
import com.taltavik.engine.SkeletonCollider;
import com.taltavik.engine.SpineEntity;
import com.taltavik.engine.Vector32;
import com.taltavik.engine.WrappedText;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameInputListener;
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.store.input.PurchasePopup;

public class StoreSlot extends SpineEntity {
	/**
	 * Loaded once by loadAtlas and shared by the stage animation of every slot.
	 */
	public static TextureAtlas atlas;
	public static SkeletonData skeletonData;
	
	public final static String[] animationNames = {"entry", "idle", "clicked", "exit" };
	
	/**
	 * Indexed by slotState[2]; index 0 is null, which clears the equipSlot attachment.
	 */
	public final static String[] equipSlotNames = { null, "equippedGreen", "availableYellow" };
	/**
	 * Picked by applySlotStates from the item state and purchase status; unlock and unlockGrey are
	 * used only on the character page.
	 */
	public static final String[] purchaseSlotNames = {
		"buyGreen",
		"upgradeGreen",
		"buyGray",
		"upgradeGray",
		"purchasedYellow",
		"upgradedYellow",
		"unlockGrey",
		"unlock",
	};

	/**
	 * Static, so each constructor call resets it to 50 for all slots; it raises the overlay
	 * animation off the products bone.
	 */
	private static float offsetY;
	
	// Gfx
	
	protected SpineAnimation starsAnim;
	protected Bone headerBone;
	protected Bone productsBone;
	protected Bone descriptionBone;
	
	protected boolean isEquipped;
	
	SpineAnimation overlayAnim;
	WrappedText priceText;
	WrappedText infoText;
	WrappedText nameText;
	String[] descriptions;
	public String storeKey;
	StoreScreen listener2;
	private Bitmap icon;
	private int animIndex;		// Animation index to play
	/**
	 * Three entries from getSlotStates: item state, purchase status, unlock state.
	 */
	protected int[] slotState;
	protected Vector32 workOffset = new Vector32();
	protected Vector32 iconOffset = new Vector32();
	public Vector32 ownerOffset = new Vector32();
	protected Vector32 iconScale = new Vector32();
	protected Vector32 workPosition = new Vector32();
	protected Vector32 workScale = new Vector32();
	public Vector32 descriptionOffset = new Vector32();
	public Vector32 descriptionOffsetAdjust = new Vector32();
	protected Vector32 priceOffset = new Vector32();
	private float fadeTime;
	private int holdDuration;
	
	/**
	 * The palette atlas is loaded here, before create builds the stage from it. An id of -3 shifts
	 * the icon by 30 in Y through ownerOffset.
	 */
	private StoreSlot(int id) {
		super(id);
		offsetY=50;
		fadeTime = 0.6f;
		holdDuration = 130;
		loadAtlas();
		if (id == -3)
		{		
			this.ownerOffset.y=30;			
		}
	}

	public static StoreSlot create(int id, float x, float y, StoreScreen listener, Bitmap icon, String[] descriptions, String title) {
		StoreSlot slot = new StoreSlot(id);
		slot.resolveStateIds(animationNames);
		slot.stage = new SpineAnimation(slot, atlas, skeletonData);
		slot.stage.update();

		// Bounds

		slot.bounds = new SkeletonCollider(slot.stage.skeleton);

		slot.setPosition(x, y);

		if(listener != null) {
			slot.listener = (GameInputListener)listener;
			slot.listener2 = listener;
		}


		// The palette slot shows the Panel attachment on the character page and the palette
		// attachment elsewhere.
		if(StoreScreen2.isCharacterPage){
			slot.stage.skeleton.setAttachment("palette", "Panel");
		} else {
			slot.stage.skeleton.setAttachment("palette", "palette");
		}

		slot.icon = icon;

		// headerBone and productsBone must be found before init, which reads them without a null
		// check.
		slot.headerBone = slot.stage.skeleton.findBone("header");
		slot.productsBone = slot.stage.skeleton.findBone("products");

		slot.setState(0);

		Assets.loadStarsAssets();

		slot.starsAnim=new SpineAnimation(slot, Assets.starsAtlas, Assets.starsSkeletonData);
		slot.starsAnim.setAnimationByName("stars", true);

		slot.isEquipped = StoreManager.isDisabled(id);
		slot.descriptionBone = slot.stage.skeleton.findBone("description");
		slot.nameText = new WrappedText(StoreScreen2.storeFont, 120, 80, title, 0.45f);
		slot.nameText.setAlignX(1);
		slot.descriptions = descriptions;
		// refreshInfo runs before init so that priceText exists when init reads its width. Each of
		// the three init calls either counts delayTimer down by one frame or recomputes the stage
		// and the offsets derived from it, so positions are set before the first draw.
		slot.refreshInfo();
		slot.init();
		slot.init();
		slot.init();
		return slot;
	}
	public static StoreSlot createWithAnimation(int id, float x, float y, StoreScreen listener, SpineAnimation anim, int animIndex, String[] descriptions, String title) {
		StoreSlot slot = create(id, x, y, listener, null, descriptions, title);
		slot.overlayAnim = anim;


		// This matches the placement init repeats each frame: products bone plus skeleton origin,
		// Y negated, then raised by offsetY.
		slot.overlayAnim.skeleton.setPosition(slot.productsBone.getX() + slot.stage.skeleton.getX(), -slot.productsBone.getY() + slot.stage.skeleton.getY()+offsetY);
		slot.animIndex = animIndex;
		
		Log2.info("defautl animation "+animIndex);
		slot.overlayAnim.setAnimationById(animIndex, true);
		
		return slot;
	}

	/**
	 * Attachments are set in three passes, and later passes can overwrite purchaseSlot, so the
	 * order matters: on the character page an unlock state of 1 or 2 clears it, and id 206 always
	 * ends on watch. Example: item state 2 with purchase status 1 gives upgradeGray. Values
	 * outside the listed cases leave the attachment as it was.
	 */
	private void applySlotStates() {
		switch(slotState[0]) {

			case 0:
			case 1:
				switch(slotState[1]) {

					case 0:
						if (StoreScreen2.isCharacterPage) {
							stage.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[7]);
						}
						else
							stage.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[0]);
						break;

					case 1:
						if (StoreScreen2.isCharacterPage) {
							stage.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[6]);
						}
						else
							stage.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[2]);
						break;

					case 2:
						stage.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[4]);
						break;
				}

				break;

			case 2:
				switch(slotState[1]) {

					case 0:
						stage.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[1]);
						break;

					case 1:
						stage.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[3]);
						break;

					case 2:
						stage.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[4]);
						break;
				}
				break;
		}

		switch(slotState[2]) {
			case 0:
				stage.skeleton.setAttachment("equipSlot", equipSlotNames[0]);
				break;
			case 1:
				if (StoreScreen2.isCharacterPage) {
					stage.skeleton.setAttachment("purchaseSlot", null);
					stage.skeleton.setAttachment("equipSlot", equipSlotNames[0]);
				}
				else
				stage.skeleton.setAttachment("equipSlot", equipSlotNames[1]);
				break;
			case 2:
				if (StoreScreen2.isCharacterPage) {
					stage.skeleton.setAttachment("purchaseSlot", null);
					stage.skeleton.setAttachment("equipSlot", equipSlotNames[0]);
				}
				else
				stage.skeleton.setAttachment("equipSlot", equipSlotNames[2]);
				break;
		}

		switch(id) {
			case 206:
				stage.skeleton.setAttachment("purchaseSlot", "watch");
				break;
		}
	}

	/**
	 * Static and lazy: the first slot constructed loads the palette atlas and skeleton, and later
	 * calls return at once.
	 */
	public static void loadAtlas() {
		if(atlas == null) {
			 atlas = Bitmap.loadAtlas("images/storeScreen/palette/skeleton" + ".atlas");
			SkeletonJson json = new SkeletonJson(atlas);
			json.setScale(1.0f);
			skeletonData = json.readSkeletonData(Gdx.files.internal("images/storeScreen/palette/skeleton" + ".json"));
		}
	}
	
	@Override
	public void init() {
		// Delay timer
		
		if(delayTimer > 0) {
			// Each call subtracts one 60-fps frame's worth of milliseconds; while the timer is
			// positive nothing is repositioned and draw returns early.
			delayTimer -= 16.6666f;
		}
		else {
			// boneFlags bits copy values from the followed bone onto this slot's root bone: 4
			// copies the scale, 8 the rotation, 0x10 the skeleton colour.
			if(boneFlags != 0) {
				if(bone != null) {
					if((boneFlags & 4) != 0) {
						stage.skeleton.getRootBone().setScale(bone.getScaleX(), bone.getScaleY());
					}
					if((boneFlags & 8) != 0) {
						stage.skeleton.getRootBone().setRotation(bone.getRotation());
					}
					if((boneFlags & 0x10) != 0) {
						stage.skeleton.setColor(bone.getSkeleton().getColor());
					}
				}
			}
			
			if(this.icon != null) {
				// Subtracting half the icon width centres the icon horizontally on the products
				// bone, a quarter of its height shifts it vertically, and ownerOffset adds a
				// per-slot shift.
				iconOffset.x = productsBone.getX() + stage.skeleton.getX() - this.icon.getWidth() / 2 + ownerOffset.x;
				iconOffset.y = -productsBone.getY() + stage.skeleton.getY() - this.icon.getHeight() / 4 + ownerOffset.y;
				
				iconScale.x = productsBone.getScaleX();
				iconScale.y = productsBone.getScaleY();
			}
			if(overlayAnim != null) {
				overlayAnim.update();
				
				
				overlayAnim.skeleton.setPosition(productsBone.getX() + stage.skeleton.getX(), -productsBone.getY() + stage.skeleton.getY()+offsetY);
				overlayAnim.skeleton.getRootBone().setScale(productsBone.getScaleX(), productsBone.getScaleY());
			}
			
			if(starsAnim!=null){
				starsAnim.skeleton.setPosition(stage.skeleton.getX(), stage.skeleton.getY()-30);
				starsAnim.update();
			}
			// Update and position stuff
			
			if(animationId != -999) {
				// An animationId of -999 skips the stage update, the hitbox refresh and the name
				// position. Otherwise the name sits 53 left of and 30 off the header bone.
				stage.update();
				bounds.refresh();
				priceOffset.x = headerBone.getX() + stage.skeleton.getX()-53;
				priceOffset.y = -headerBone.getY() + stage.skeleton.getY() + 30;
			}
			// descriptionOffset centres priceText on the description bone, and priceText scales
			// with that bone's X scale.
			if(descriptionBone != null) {
				descriptionOffset.x = descriptionBone.getX() + stage.skeleton.getX() - priceText.width / 2 + descriptionOffsetAdjust.x;
				descriptionOffset.y = -descriptionBone.getY() + stage.skeleton.getY() + 10;
				
				priceText.scale = descriptionBone.getScaleX();
			}
		}
	}
	
	@Override
	public void draw(PolygonSpriteBatch spriteBatch) {
		if(delayTimer > 0) {
			return;
		}
		
		SpineAnimation.draw(spriteBatch, stage.skeleton);
		
		// Draw name label
		nameText.draw(spriteBatch,priceOffset.x,priceOffset.y);

		if(starsAnim!=null){
			SpineAnimation.draw(spriteBatch, starsAnim.skeleton);
		}
		
		if(this.icon != null) {
			Bitmap.drawBitmapScaledAt(spriteBatch, this.icon, iconOffset.x, iconOffset.y, this.icon.getWidth() / 2, this.icon.getHeight() / 2, 0, iconScale.x, iconScale.y);
		}
		
		// Trace bounds
		bounds.draw(spriteBatch, Vector32.ZERO);
		if(overlayAnim != null) {
			SpineAnimation.draw(spriteBatch, overlayAnim.skeleton);
		}

		// infoText is only set for ids of 0 or more, so the empty price text of a negative id is
		// never drawn.
		if (infoText != null ){
			priceText.draw(spriteBatch,descriptionOffset.x,descriptionOffset.y);
		}
	}

	@Override
	public boolean contains(int x, int y) {
		// Only a hit on the hitbox named boundingbox counts; a hit sets state 2 and plays the
		// click sound before returning true.
		boolean contains = "boundingbox".equals(bounds.getHitboxNameAt(x, y));
		if (contains) {
			setState(2);
	        GameManager.playClickSound();
		}
		return contains;	
	}
	
	public void refreshInfo() {
		// Negative ids have no store entry: both status attachments are cleared and the price text
		// is empty.
		if(id < 0) {
			stage.skeleton.setAttachment("equipSlot", null);
			stage.skeleton.setAttachment("purchaseSlot", null);
			priceText = new WrappedText(StoreScreen2.storeFont, 150, 100, "", 1f);
		}
		else {
			// Update display and price string
			
			slotState = getSlotStates(id);
			String price = StoreManager.getPriceText(id);
			String textToPrint = "";
			
			int level = StoreManager.getLevel(id);
			String cString = "";
			// The description shown is for the next level, clamped to the last entry: with one
			// description and a stored level of 0, level becomes 1 and descriptions[0] is used.
			level++;
			if(this.descriptions != null && this.descriptions.length > 0) {
				if(level >= this.descriptions.length) {
					cString += this.descriptions[this.descriptions.length - 1];
				}
				else {
					cString += this.descriptions[level];
				}
			}
			infoText = new WrappedText(StoreScreen2.storeFont, 300, 140, cString, 0.7f);
			infoText.setAlignX(1);
			// With item state 2 and a price without -1 the level is raised again, so a stored
			// level of 0 prints Level:2; in every other state a blank first line takes its place.
			if(slotState[0] == 2){
				if (!price.contains("-1")){
					level++;
					textToPrint = "Level:"+ level +"\n";

				}else {
					textToPrint = "Level:"+ level +"\n";
				}

			}else{
				textToPrint += " \n";

			}

			// A price containing -1 adds no cost line. Free replaces the whole text with a leading
			// newline; otherwise price 100 under item state 0 gives " \nCost:100".
			if (!price.contains("-1")) {
				if (price.equalsIgnoreCase("Free")){
					textToPrint = "\n"+price;
				} else {
					textToPrint += "Cost:" + price;
				}

			}


			priceText = new WrappedText(StoreScreen2.storeFont, 150, 100, textToPrint, .9f);
			// If the text wraps past two lines at scale 0.9, it is rebuilt at 0.8.
			if(priceText.lines.size() > 2){
				priceText = new WrappedText(StoreScreen2.storeFont, 150, 100, textToPrint, .8f);
			}
			priceText.setAlignX(1);

			applySlotStates();
		}
	}
	
	public int[] getSlotStates(int id) {
		// A new array is built on each call, so an array returned earlier is not changed.
		int[] slotStates = new int[3];
		
		slotStates[0] = StoreManager.getItemState(id);
		slotStates[1] = StoreManager.getPurchaseStatus(id);
		slotStates[2] = StoreManager.getUnlockState(id);
		
		return slotStates;
	}
	
	@Override
	public void onActivated() {
		super.onActivated();
		// Id 206 passes its popup straight to StoreManager.buyItem, and 209 shows a popup at half
		// scale. Other ids open a dialog with the texts only when descriptions exist, and the
		// default case does nothing without listener2. Each popup gets priceText.copy() rather
		// than the slot's own priceText.
		switch(id) {
			case 206:
				StoreManager.buyItem(id, PurchasePopup.createWithDialog(id, listener2, infoText, priceText.copy()));
				break;
			case 209:
				StoreScreen2.setOverlay(PurchasePopup.createWithDialogScaled(id, listener2, infoText, priceText.copy(), 0.5f, 0.5f));
				break;
			default:
				if(listener2 != null) {					
					if(descriptions != null && descriptions.length > 0) {
						StoreScreen2.setOverlay(PurchasePopup.createWithDialog(id, listener2, infoText, priceText.copy()));
					}					
					else {
						StoreScreen2.setOverlay(PurchasePopup.create(id, listener2));
					}
				}
				break;
		}
	}
}
