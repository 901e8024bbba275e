/*
 * A clickable Spine skeleton driven through four state animations whose ids come from
 * resolveStateIds. State 0 plays once, and onEvent then moves to looping state 1. A hit in
 * contains plays state 2; onEvent then notifies the listener, returns to state 1 and calls
 * onActivated. State 3 reports onDeactivate. init advances the skeleton once delayTimer has run
 * out.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Clickable;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.store.StoreScreen2;

public class SpineEntity extends DisplayObject implements Clickable {	
	protected int state;
	protected int animationId;
	
	protected SkeletonCollider bounds;
	public SpineAnimation stage;
	protected Bone bone;	
	public String label2;
	
	protected short boneFlags = 0;		
	
	protected SpineEntity(int id) { super(id); }
	
	@Override public void setPosition(float x, float y) 
	{
		posX = x; 
		posY = y;
		stage.skeleton.setPosition(posX, posY);
		// Bounds must be refreshed after the skeleton moves and before their values are copied
		// into minX, maxX, minY and maxY.
		bounds.refresh();
		
		minX = (int) bounds.getX(); 
		maxX= (int) bounds.getY();
		minY = (int) bounds.getWidth(); 
		maxY = (int) bounds.getHeight();
		
	}	
	
	/**
	 * While this is positive, init only counts it down by a fixed step and draw skips the entity.
	 */
	public float delayTimer = 0;
	@Override 
	public void init() 
	{ 
		if(delayTimer>0){
			delayTimer -= 16.6666f;
		}else{
		 
			// copy the attached bone's position, rotation and scale onto the skeleton
			if(boneFlags != 0 && bone != null) 
			{								
				// boneFlags bits: 0x4 copies the bone scale, 0x8 the rotation, 0x10 the colour.
				// With no bits set, or with no bone, nothing is copied.
				if ((boneFlags & 0x4) != 0) stage.skeleton.getRootBone().setScale(bone.getScaleX(), bone.getScaleY());
				if ((boneFlags & 0x8) != 0) stage.skeleton.getRootBone().setRotation(bone.getRotation());
				if ((boneFlags & 0x10) != 0) stage.skeleton.setColor(bone.getSkeleton().getColor());				
			}		
			
			// -999 marks a state with no animation, whose skeleton was reset to its setup pose, so
			// no update runs.
			if(animationId != -999) 
			{
				stage.update();				
				bounds.refresh();
			}
		}
	}
	
	@Override
	public void draw(PolygonSpriteBatch g) 
	{
		if(delayTimer>0) return;
		
		// On the store's character page the skeleton is hidden, but bounds and label are still
		// drawn.
		if(!StoreScreen2.isCharacterPage)
			com.taltavik.platform.SpineAnimation.draw(g, stage.skeleton);
		bounds.draw(g, Vector32.ZERO);
		if(label2 != null) Bitmap.drawFontTextAt(g, label2, minX, getY(), 255, 255, 255, 255);
	}
	
	
	@Override public boolean contains(int x, int y) 
	{
		// A hit here has side effects: it starts state 2 and plays the click sound.
		boolean hit = bounds.hitTest(x, y);
		if(hit) 
		{ 
			setState(2); 
			GameManager.playClickSound();
		}
		
		return hit;
	}

	
	@Override public float getX() { return posX; }
	@Override public float getY() { return posY; }
	@Override public int getId() { return id; }
	
	public int[] resolveStateIds(String[] s) 
	{ 
		// Needs at least four entries. Null names become -999, which playAnimation treats as a
		// reset to the setup pose. setState and onEvent read the stored array, so this must run
		// first.
		stateIds = new int[] {
			s[0] != null ? PlatformService.hashString(s[0]) : -999,
			s[1] != null ? PlatformService.hashString(s[1]) : -999,
			s[2] != null ? PlatformService.hashString(s[2]) : -999,
			s[3] != null ? PlatformService.hashString(s[3]) : -999
		}; 
	
		return stateIds; 
	}
	
	public void setState(int state) { 
		
		this.state = state;
		
		switch(this.state) 
		{
			// Only state 1 loops; the others end and report back through onEvent. States
			// outside 0 to 3 change the field but play nothing.
			case 0: playAnimation(stateIds[0], false); break;			
			case 1: playAnimation(stateIds[1], true); break;
			case 2: playAnimation(stateIds[2], false); break;
			case 3: playAnimation(stateIds[3], false); break;
		
		}		
	} 
	
	@Override public void onEvent(int id) 
	{		
		if(id == stateIds[0]) setState(1);
		else if(id == stateIds[1]) { }
		else if(id == stateIds[2]) 
		{
			// The listener hears of the activation before the return to state 1 and before
			// onActivated.
			if(listener != null) listener.onActivate(this);
			setState(1);
			onActivated();
		}
		else if(id == stateIds[3]) { if(listener != null) listener.onDeactivate(this); }				
	}	
	
	public void onActivated() { }
	@Override public void onEvent(int id, float p1, String p2) { }
	
	private int[] stateIds;
	
	private void playAnimation(int id, boolean loop) 
	{ 					
		if(id == -999) stage.skeleton.setBonesToSetupPose();
		else stage.setAnimationById(id, loop);
		animationId = id;
	}	
	
	public void moveBy(float offsetX, float offsetY) { setPosition(posX + offsetX, posY + offsetY); }				
	public int getState() { return state; }
	
	@Override public void dispose() {
		// No method that uses bounds or stage may run after this.
		bounds=null;
		stage=null;
	}
}
